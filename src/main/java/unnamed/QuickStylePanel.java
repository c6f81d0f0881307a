/*
 * Builds a style panel whose content view is made on first request and then reused.
 * createContentView ties the model's four style-set buttons to the four swatches, wires the option
 * and more buttons, then calls update to bind the swatches. The constructor registers the panel
 * with the update centre so it gets later update calls. Each option tap applies a preset through
 * the ShapeStyler and refreshes its host. onDestroy drops the context, view, model, callback and
 * helpers, after which createContentView returns null and update does nothing.
 */
package unnamed;

import cn.norvavio.moffice_eng.R;
import android.content.Context;
import android.view.View;

import cn.norvavio.moffice.OfficeApp;

public class QuickStylePanel extends IconTextItem implements PanelUpdater.Listener {
    QuickStyleView view;
    private QuickStyleModel model;
    ShapeStyler shapeStyler;
    private StyleHelper styleHelper;
    private ScrollIndicatorPanel callback;

    /**
     * ARGB presets; index 0 feeds the first option pair and index 1 the second, as the click
     * listener reads them.
     */
    int[] lineColors1 = new int[]{ 0xff323232, 0xffffffff };
    int[] lineColors2 = new int[]{ 0xffd66565, 0xff0065cb };
    int[] fillColors = new int[]{ 0xffffcc00, 0xff3399ff };

    public QuickStylePanel(Context context, QuickStyleModel model, ScrollIndicatorPanel callback) {
        super(context);
        this.model = model;
        shapeStyler = new ShapeStyler(context);
        this.callback = callback;
        // Update calls that arrive before the first createContentView do nothing, since view is
        // still null.
        PanelUpdateCenter.getInstance().register(this);
    }

    @Override
    public int getTabIndex() {
        return R.id.phone_ss_quickstyle_panel_tab;
    }

    @Override
    public final View createContentView() {
        if (model == null) {
            return null;
        } else {
            if (view == null) {
                view = new QuickStyleView(mContext);
                // getView fills the swatch and option fields while inflating, so it must run
                // before they are read below.
                view.getView();
                ImageButtonSet styleSet = model.styleSet;
                setClickListener(view.swatchView1, styleSet.previousButton);
                setClickListener(view.swatchView2, styleSet.nextButton);
                setClickListener(view.swatchView3, styleSet.zoomInButton);
                setClickListener(view.swatchView4, styleSet.zoomOutButton);
                view.firstNoLineOption.setOnClickListener(clickListener);
                view.firstSolidOption.setOnClickListener(clickListener);
                view.secondNoLineOption.setOnClickListener(clickListener);
                view.secondSolidOption.setOnClickListener(clickListener);
                // The StyleHelper is made on the first tap and reused afterwards; its style set is
                // handed to the callback as new content.
                view.moreButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        if (styleHelper == null) {
                            styleHelper = new StyleHelper(mContext);
                        }

                        callback.setContent(styleHelper.getStyleSet());
                    }
                });
                update();
            }

            // Runs on every request, so a reopened panel starts at the top.
            view.scrollToTop();
            return view.getView();
        }
    }

    @Override
    public final boolean isLoaded() {
        return view != null;
    }

    @Override
    public final boolean isShowing() {
        if (!isLoaded()) {
            return false;
        } else {
            View root = this.view.getView();
            // isShown is true only when the root and all its ancestors are visible.
            return root != null && root.isShown();
        }
    }

    @Override
    public final void onDestroy() {
        mContext = null;
        view = null;
        model = null;
        callback = null;
        if (styleHelper != null) {
            styleHelper.onDestroy();
        }

        styleHelper = null;
        // Clearing the styler's listener and context leaves it holding neither once the panel is
        // gone.
        if (shapeStyler != null) {
            shapeStyler.listener = null;
            shapeStyler.mContext = null;
        }

        shapeStyler = null;
        super.onDestroy();
    }

    @Override
    public final void update() {
        if (view != null) {
            // Binds the same four buttons to the same four swatches that createContentView wired,
            // so each call rebinds them to the model's current style set.
            ImageButtonSet styleSet = model.styleSet;
            styleSet.previousButton.bind(this.view.swatchView1);
            styleSet.nextButton.bind(this.view.swatchView2);
            styleSet.zoomInButton.bind(this.view.swatchView3);
            styleSet.zoomOutButton.bind(this.view.swatchView4);
        }
    }

    /**
     * Attached only to the four option views, so each click takes exactly one branch. The
     * parameter shadows the panel's view field, hence QuickStylePanel.this.view in the
     * comparisons.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            // Each option applies a fixed width of 2.0. The first pair uses index 0 of the colour
            // arrays and the second pair index 1. The no-line options pass an empty ArgbColor
            // where the solid options pass a lineColors2 entry.
            ArgbColor noFill = ArgbColor.createEmpty();
            if (view == QuickStylePanel.this.view.firstNoLineOption) {
                shapeStyler.apply(2.0f, noFill, new ArgbColor(0x00000000), new ArgbColor(lineColors1[0]), LineStyle.LineStyle_None);
                shapeStyler.host.refresh(view);
            } else if (view == QuickStylePanel.this.view.firstSolidOption) {
                shapeStyler.apply(2.0f, new ArgbColor(lineColors2[0]), new ArgbColor(0x00000000), new ArgbColor(lineColors1[0]), LineStyle.LineStyle_Solid);
                shapeStyler.host.refresh(view);
            } else if (view == QuickStylePanel.this.view.secondNoLineOption) {
                shapeStyler.apply(2.0f, noFill, new ArgbColor(fillColors[1]), new ArgbColor(lineColors1[1]), LineStyle.LineStyle_None);
                shapeStyler.host.refresh(view);
            } else if (view == QuickStylePanel.this.view.secondSolidOption) {
                shapeStyler.apply(2.0f, new ArgbColor(lineColors2[1]), new ArgbColor(fillColors[1]), new ArgbColor(lineColors1[1]), LineStyle.LineStyle_Solid);
                shapeStyler.host.refresh(view);
            }

            // Logged after every option tap, whichever preset was applied.
            OfficeApp.getInstance().trackEvent(mContext, "ppt_quickstyle");
        }
    };
}
