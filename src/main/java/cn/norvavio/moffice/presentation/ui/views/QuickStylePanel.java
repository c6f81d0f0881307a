/*
 * Builds a three-tab quick style panel for slide shapes: a grid of preset themes, a grid of fill
 * colors, and an outline page with color swatches, a line-width seek bar and twelve dash-style
 * rows. Each pick is wrapped in a style value object, passed to the presentation's slide view
 * through applyStyle, and followed by markDirty. The panel comes from getInstance2 and must be
 * given a source through attach before the outline tab is opened, because that tab and the message
 * handler read the line width and dash style from it. The seek bar, its caption and its format
 * string sit in static fields that are filled only when the outline tab opens, so updateProgress
 * does nothing before then.
 */
package cn.norvavio.moffice.presentation.ui.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.presentation.Presentation;

import unnamed.ArgbColor;
import unnamed.FillValue;
import unnamed.LineDashStyle;
import unnamed.LineValue;
import unnamed.StrokeDashValue;
import unnamed.StrokeValue;
import unnamed.ThemeValue;

public final class QuickStylePanel extends PageViewState {
    /**
     * Created lazily by getInstance2 and never cleared here, so every caller shares one panel, its
     * source and its selection state; the null check is not synchronized.
     */
    private static QuickStylePanel instance2 = null;
    /**
     * Set only by attach; read when the outline tab opens and by the handler, so it must be
     * non-null before either runs.
     */
    private PageViewState source;
    /**
     * Static, so shared by every panel; assigned only when the outline tab is opened, and each
     * later opening overwrites these three fields with the widgets of the latest inflated layout.
     */
    private static SeekBar seekBar;
    private static TextView valueText;
    private static String valueFormat;

    /**
     * Adapter for the preset grid: each cell shows one drawable from the id array, and the
     * position doubles as the item id. It uses the holder pattern: a new cell is inflated and
     * tagged with a ViewHolder once, and recycled cells reuse that holder. Its holders keep swatch
     * null.
     */
    final class IconAdapter extends BaseAdapter {
        private Context mContext;
        private int[] iconIds;

        public IconAdapter(Context context, int[] iconIds) {
            this.mContext = context;
            this.iconIds = iconIds;
        }

        @Override
        public final int getCount() {
            return this.iconIds.length;
        }

        @Override
        public final Object getItem(int position) {
            return this.iconIds[position];
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(this.mContext).inflate(R.layout.ppt_quick_style_item, null);
                holder = new ViewHolder();
                holder.selectionView = convertView.findViewById(R.id.selection);
                holder.iconView = ((ImageView) convertView.findViewById(R.id.icon));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.iconView.setImageResource(this.iconIds[position]);
            return convertView;
        }
    }

    /**
     * Like IconAdapter, but each holder also keeps the ColorItem it shows, and the fill grid's
     * click listener reads that swatch back from the clicked view's tag instead of using the
     * position.
     */
    final class FillSwatchAdapter extends BaseAdapter {
        private Context mContext;
        private QuickStylePanel.ColorItem[] swatches;

        public FillSwatchAdapter(Context context, QuickStylePanel.ColorItem[] swatches) {
            this.mContext = context;
            this.swatches = swatches;
        }

        @Override
        public final int getCount() {
            return this.swatches.length;
        }

        @Override
        public final Object getItem(int position) {
            return this.swatches[position];
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(this.mContext).inflate(R.layout.ppt_quick_style_item, null);
                holder = new ViewHolder();
                holder.selectionView = convertView.findViewById(R.id.selection);
                holder.iconView = ((ImageView) convertView.findViewById(R.id.icon));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.iconView.setImageResource(this.swatches[position].iconResId);
            // Rewritten on every call because holders are reused; without it a recycled cell would
            // report the color of the position it showed before.
            holder.swatch = this.swatches[position];
            new ArgbColor(this.swatches[position].color);
            return convertView;
        }
    }

    /**
     * Same cell handling as FillSwatchAdapter, serving the outline grid, whose click listener
     * reads the swatch color from the holder to build a LineValue.
     */
    final class OutlineSwatchAdapter extends BaseAdapter {
        private Context mContext;
        private QuickStylePanel.ColorItem[] swatches;

        public OutlineSwatchAdapter(Context context, QuickStylePanel.ColorItem[] swatches) {
            this.mContext = context;
            this.swatches = swatches;
        }

        @Override
        public final int getCount() {
            return this.swatches.length;
        }

        @Override
        public final Object getItem(int position) {
            return this.swatches[position];
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(this.mContext).inflate(R.layout.ppt_quick_style_item, null);
                holder = new ViewHolder();
                holder.selectionView = convertView.findViewById(R.id.selection);
                holder.iconView = ((ImageView) convertView.findViewById(R.id.icon));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.iconView.setImageResource(this.swatches[position].iconResId);
            holder.swatch = this.swatches[position];
            new ArgbColor(this.swatches[position].color);
            return convertView;
        }
    }

    /**
     * Pairs a drawable resource id for the cell image with the ARGB int that is applied when the
     * cell is picked.
     */
    private final class ColorItem {
        int iconResId;
        int color;

        public ColorItem(int iconResId, int color) {
            this.iconResId = iconResId;
            this.color = color;
        }
    }

    /**
     * Cached per grid cell through setTag; swatch stays null for IconAdapter cells, whose click
     * listener indexes the color arrays by position instead.
     */
    final class ViewHolder {
        public QuickStylePanel.ColorItem swatch;
        View selectionView;
        ImageView iconView;
    }

    /**
     * Returns the one shared panel, building it on the first call; the new object has no source
     * until attach is called.
     */
    public static QuickStylePanel getInstance2() {
        if (instance2 == null)
            instance2 = new QuickStylePanel();
        return instance2;
    }

    /**
     * The dash-style mark image now showing the select drawable; it is cleared to a transparent
     * drawable before another mark is set, so only one row shows as selected.
     */
    ImageView selectedStyleView = null;
    /**
     * Set true when a dash style is picked, so the setProgress call that the handler later makes
     * through updateProgress does not come back as a new stroke width; set false again when the
     * user starts dragging the bar.
     */
    boolean ignoreProgress = false;


    /**
     * Twenty-four preset thumbnails. Position i here also indexes fillColors, lineColors and
     * effectColors in the preset click listener, so all four arrays must keep the same length and
     * order.
     */
    final int[] pictureIds = {
            R.drawable.ppt_style_fill_transparent, R.drawable.ppt_style_fill_light_blue, R.drawable.ppt_style_fill_light_red, R.drawable.ppt_style_fill_black,
            R.drawable.ppt_style_fill_blue, R.drawable.ppt_style_fill_red, R.drawable.ppt_style_fill_green, R.drawable.ppt_style_fill_purple,
            R.drawable.ppt_style_fill_aqua, R.drawable.ppt_style_fill_army, R.drawable.ppt_style_fill_violet, R.drawable.ppt_style_fill_ocean,
            R.drawable.ppt_style_fill_light_yellow, R.drawable.ppt_style_fill_rust, R.drawable.ppt_style_fill_gold, R.drawable.ppt_style_fill_brown,
            R.drawable.ppt_style_fill1, R.drawable.ppt_style_fill1_title, R.drawable.ppt_style_fill1_lines, R.drawable.ppt_style_fill1_bullets,
            R.drawable.ppt_style_fill2, R.drawable.ppt_style_fill2_title, R.drawable.ppt_style_fill2_lines, R.drawable.ppt_style_fill2_bullets
    };
    /**
     * Fill color of each preset, indexed by grid position.
     */
    final int[] fillColors = {
            Color.rgb(0x0d, 0x02, 0x06), Color.rgb(0x72, 0xa8, 0xea), Color.rgb(0xd3, 0x41, 0x45), Color.rgb(0x0c, 0x03, 0x06),
            Color.rgb(0x31, 0x5b, 0x8b), Color.rgb(0x93, 0x21, 0x21), Color.rgb(0x8f, 0xb7, 0x3c), Color.rgb(0x8b, 0x63, 0xb9),
            Color.rgb(0x36, 0xb0, 0xc6), Color.rgb(0x72, 0x8a, 0x4c), Color.rgb(0x5b, 0x43, 0x75), Color.rgb(0x43, 0x91, 0xa5),
            Color.rgb(0xef, 0xae, 0x76), Color.rgb(0xc3, 0x07, 0x05), Color.rgb(0xc0, 0xb5, 0x03), Color.rgb(0xc5, 0x76, 0x3b),
            Color.rgb(0xc2, 0x07, 0x02), Color.rgb(0xc0, 0xb5, 0x03), Color.rgb(0x42, 0x85, 0x02), Color.rgb(0x0e, 0x9b, 0xaf),
            Color.rgb(0x27, 0x27, 0x27), Color.rgb(0x42, 0x85, 0x01), Color.rgb(0x0f, 0x9a, 0xab), Color.rgb(0x27, 0x27, 0x27),
    };
    /**
     * Outline color of each preset, indexed the same way.
     */
    final int[] lineColors = {
            0xffffffff, 0xffffffff, 0xffffffff, Color.rgb(0x00, 0x00, 0x00),
            Color.rgb(0x37, 0x77, 0xbe), Color.rgb(0xbb, 0x34, 0x38), 0xffffffff, 0xffffffff,
            0xffffffff, Color.rgb(0x93, 0xb9, 0x42), Color.rgb(0x7c, 0x5d, 0xa0), Color.rgb(0x3e, 0xab, 0xbf),
            0xffffffff, 0xffffffff, 0xffffffff, Color.rgb(0xf4, 0x93, 0x42),
            Color.rgb(0xf0, 0x40, 0x11), Color.rgb(0xff, 0xd2, 0x00), 0xffffffff, 0xffffffff,
            0xffffffff, Color.rgb(0x56, 0xac, 0x01), Color.rgb(0x20, 0xb6, 0xce), Color.rgb(0x47, 0x47, 0x47)

    };
    /**
     * Third color passed to each preset's ThemeValue, indexed the same way.
     */
    final int[] effectColors = {
            0xff000000, 0xff000000, 0xff000000, 0xffffffff,
            0xffffffff, 0xffffffff, 0xff000000, 0xff000000,
            0xff000000, 0xffffffff, 0xffffffff, 0xffffffff,
            0xff000000, 0xff000000, 0xff000000, 0xffffffff,
            0xffffffff, 0xffffffff, 0xff000000, 0xff000000,
            0xff000000, 0xffffffff, 0xffffffff, 0xffffffff
    };
    /**
     * First of four parallel arrays of twelve entries: the row layout, its button, its mark image
     * and the LineDashStyle it applies. The click listeners find an index j in the layout or
     * button array and use the same j in imageIds and lineStyles, so all four must stay aligned.
     */
    final int[] itemLayoutIds = {
            R.id.none, R.id.thin, R.id.thinDot, R.id.thinShortDash,
            R.id.thinShortDashSpace, R.id.thinLongDash, R.id.thinLongDashSpace, R.id.thinLongDashDotSpace,
            R.id.bold, R.id.boldShortDash, R.id.boldShortDashSpace, R.id.boldDot
    };
    final int[] buttonIds = {
            R.id.noneBtn, R.id.thinBtn, R.id.thinDotBtn, R.id.thinShortDashBtn,
            R.id.thinShortDashSpaceBtn, R.id.thinLongDashBtn, R.id.thinLongDashSpaceBtn, R.id.thinLongDashDotSpaceBtn,
            R.id.boldBtn, R.id.boldShortDashBtn, R.id.boldShortDashSpaceBtn, R.id.boldDotBtn
    };
    final int[] imageIds = {
            R.id.noneImg, R.id.thinImg, R.id.thinDotImg, R.id.thinShortDashImg,
            R.id.thinShortDashSpaceImg, R.id.thinLongDashImg, R.id.thinLongDashSpaceImg, R.id.thinLongDashDotSpaceImg,
            R.id.boldImg, R.id.boldShortDashImg, R.id.boldShortDashSpaceImg, R.id.boldDotImg
    };
    final LineDashStyle[] lineStyles = {
            LineDashStyle.LineStyle_None, LineDashStyle.LineStyle_Solid, LineDashStyle.LineStyle_Dot, LineDashStyle.LineStyle_Dash,
            LineDashStyle.LineStyle_DashDot, LineDashStyle.LineStyle_LgDash, LineDashStyle.LineStyle_LgDashDot,
            LineDashStyle.LineStyle_LgDashDotDot, LineDashStyle.LineStyle_SysDash, LineDashStyle.LineStyle_SysDashDot,
            LineDashStyle.LineStyle_SysDashDotDot, LineDashStyle.LineStyle_SysDot
    };
    /**
     * Built with the no-argument Handler constructor, so it is bound to the looper of the thread
     * that creates the panel. Every message, whatever its what value, refreshes the seek bar from
     * source.getScale(). Because the message is queued, the refresh runs after the click handler
     * that sent it has returned.
     */
    Handler handler = new Handler() {
        public final void handleMessage(Message msg) {
            QuickStylePanel.this.updateProgress(QuickStylePanel.this.source.getScale());
        }
    };

    /**
     * Twenty-four swatches; the first has alpha 0, so picking it gives a transparent fill. Each
     * cell's icon id and color travel together in one ColorItem.
     */
    ColorItem[] fillSwatches = {
            new ColorItem(2130838351, Color.argb(0x00, 0x00, 0x00, 0x00)), new ColorItem(2130838357, Color.rgb(0xa5, 0xa5, 0xa5)), new ColorItem(2130838359, Color.rgb(0xee, 0xeb, 0xe2)), new ColorItem(2130838361, Color.rgb(0xfa, 0xc0, 0x90)), new ColorItem(2130838363, Color.rgb(0xda, 0x96, 0x95)), new ColorItem(2130838365, Color.rgb(0xc3, 0xd6, 0x9e)),
            new ColorItem(2130838352, Color.rgb(0xff, 0xff, 0xff)), new ColorItem(2130838358, Color.rgb(0x00, 0x00, 0x00)), new ColorItem(2130838360, Color.rgb(0x93, 0x8a, 0x53)), new ColorItem(2130838362, Color.rgb(0xf9, 0x96, 0x45)), new ColorItem(2130838364, Color.rgb(0xc0, 0x50, 0x4e)), new ColorItem(2130838366, Color.rgb(0x9b, 0xbb, 0x56)),
            new ColorItem(2130838367, Color.rgb(0x96, 0xb2, 0xd7)), new ColorItem(2130838369, Color.rgb(0xb2, 0xa2, 0xc7)), new ColorItem(2130838371, Color.rgb(0xfe, 0x02, 0x01)), new ColorItem(2130838373, Color.rgb(0x9a, 0xca, 0x5a)), new ColorItem(2130838353, Color.rgb(0xfe, 0xff, 0x01)), new ColorItem(2130838355, Color.rgb(0x00, 0xb2, 0xf0)),
            new ColorItem(2130838368, Color.rgb(0x4f, 0x81, 0xbc)), new ColorItem(2130838370, Color.rgb(0x7d, 0x64, 0xa5)), new ColorItem(2130838372, Color.rgb(0xc2, 0x00, 0x00)), new ColorItem(2130838374, Color.rgb(0x00, 0xb2, 0x54)), new ColorItem(2130838354, Color.rgb(0xfd, 0xc1, 0x01)), new ColorItem(2130838356, Color.rgb(0x73, 0x2f, 0x92)),
    };
    /**
     * The same entries as fillSwatches in a separate array, used by the outline grid for LineValue
     * colors.
     */
    ColorItem[] outlineSwatches = {
            new ColorItem(2130838351, Color.argb(0x00, 0x00, 0x00, 0x00)), new ColorItem(2130838357, Color.rgb(0xa5, 0xa5, 0xa5)), new ColorItem(2130838359, Color.rgb(0xee, 0xeb, 0xe2)), new ColorItem(2130838361, Color.rgb(0xfa, 0xc0, 0x90)), new ColorItem(2130838363, Color.rgb(0xda, 0x96, 0x95)), new ColorItem(2130838365, Color.rgb(0xc3, 0xd6, 0x9e)),
            new ColorItem(2130838352, Color.rgb(0xff, 0xff, 0xff)), new ColorItem(2130838358, Color.rgb(0x00, 0x00, 0x00)), new ColorItem(2130838360, Color.rgb(0x93, 0x8a, 0x53)), new ColorItem(2130838362, Color.rgb(0xf9, 0x96, 0x45)), new ColorItem(2130838364, Color.rgb(0xc0, 0x50, 0x4e)), new ColorItem(2130838366, Color.rgb(0x9b, 0xbb, 0x56)),
            new ColorItem(2130838367, Color.rgb(0x96, 0xb2, 0xd7)), new ColorItem(2130838369, Color.rgb(0xb2, 0xa2, 0xc7)), new ColorItem(2130838371, Color.rgb(0xfe, 0x02, 0x01)), new ColorItem(2130838373, Color.rgb(0x9a, 0xca, 0x5a)), new ColorItem(2130838353, Color.rgb(0xfe, 0xff, 0x01)), new ColorItem(2130838355, Color.rgb(0x00, 0xb2, 0xf0)),
            new ColorItem(2130838368, Color.rgb(0x4f, 0x81, 0xbc)), new ColorItem(2130838370, Color.rgb(0x7d, 0x64, 0xa5)), new ColorItem(2130838372, Color.rgb(0xc2, 0x00, 0x00)), new ColorItem(2130838374, Color.rgb(0x00, 0xb2, 0x54)), new ColorItem(2130838354, Color.rgb(0xfd, 0xc1, 0x01)), new ColorItem(2130838356, Color.rgb(0x73, 0x2f, 0x92)),
    };

    /**
     * Stores the page view state that supplies the current line width (getScale) and dash style
     * (getPage), and registers this panel with it through setHandler.
     */
    public final void attach(PageViewState pageViewState) {
        this.source = pageViewState;
        this.source.setHandler(this);
    }

    /**
     * Syncs the bar and its caption to a width in points. Progress is width times two, truncated
     * to an int, so 1.5 gives 3 and 1.25 gives 2. The bar is disabled only when getPage() returns
     * LineStyle_None; a null style is not equal to it and leaves the bar enabled.
     */
    public final void updateProgress(float width) {
        // Both fields stay null until the outline tab has been opened once.
        if ((seekBar == null) || (valueText == null))
            return;
        seekBar.setProgress((int) (width * 2.0F));
        valueText.setText(String.format(valueFormat, new Object[]{String.valueOf(width)}));
        if (this.source.getPage() == LineDashStyle.LineStyle_None)
            seekBar.setEnabled(false);
        else
            seekBar.setEnabled(true);
    }

    static void setSubPanelVisibility(View rootView, int visibility) {
        rootView.findViewById(R.id.ppt_quick_style_outline_space).setVisibility(visibility);
    }

    /**
     * Inflates the panel and wires the three grids and the tab buttons. The context must be a
     * Presentation that is also an Activity: the listeners cast it to Presentation and the sizing
     * code casts it to Activity.
     */
    public final View createView(final Context context) {
        final View rootView = LayoutInflater.from(context)
                .inflate(R.layout.ppt_quick_style, null);
        final TextView picturesTabButton = (TextView) rootView.findViewById(R.id.ppt_quick_style_top_pictures_button);
        // The pictures tab is the one shown first, so its button starts pressed and highlighted.
        picturesTabButton.setPressed(true);
        picturesTabButton.setTextColor(context.getResources().getColor(R.color.ppt_edit_tab_text_select));
        final TextView fillTabButton = (TextView) rootView.findViewById(R.id.ppt_quick_style_top_fill_button);
        final TextView outlineTabButton = (TextView) rootView.findViewById(R.id.ppt_quick_style_top_outline_button);
        final ImageView picturesIndicator = (ImageView) rootView.findViewById(R.id.ppt_quick_style_top_pictures_indicator);
        final ImageView fillIndicator = (ImageView) rootView.findViewById(R.id.ppt_quick_style_top_fill_indicator);
        final ImageView outlineIndicator = (ImageView) rootView.findViewById(R.id.ppt_quick_style_top_outline_indicator);
        final View picturesPage = rootView.findViewById(R.id.ppt_quick_style_content_pictures);
        final View fillPage = rootView.findViewById(R.id.ppt_quick_style_content_fill);
        final View outlinePage = rootView.findViewById(R.id.ppt_quick_style_content_outline);
        final ViewFlipper flipper = (ViewFlipper) rootView.findViewById(R.id.ppt_quick_style_content);
        GridView picturesGrid = (GridView) rootView.findViewById(R.id.pictures_grid_view);
        GridView fillGrid = (GridView) rootView.findViewById(R.id.fill_grid_view);
        GridView outlineGrid = (GridView) rootView.findViewById(R.id.ppt_quick_style_outline_grid_view);
        picturesGrid.setAdapter(new IconAdapter(context, this.pictureIds));
        picturesGrid.setSelector(R.drawable.ppt_empty_selector);
        picturesGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public final void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                OfficeApp.getInstance().trackEvent(context, "ppt_quickStyle_default");
                // Every preset gets a solid outline except the last position, 23 with 24 entries,
                // which gets LineStyle_None.
                LineDashStyle lineStyle = LineDashStyle.LineStyle_Solid;
                if (position == QuickStylePanel.this.fillColors.length - 1)
                    lineStyle = LineDashStyle.LineStyle_None;
                // The line width is fixed at 2.0 for every preset; the three colors come from the
                // parallel arrays at the clicked position.
                ThemeValue themeValue = new ThemeValue(2.0F,
                        new ArgbColor(QuickStylePanel.this.fillColors[position]),
                        new ArgbColor(QuickStylePanel.this.lineColors[position]),
                        new ArgbColor(QuickStylePanel.this.effectColors[position]),
                        lineStyle);
                ((Presentation) context).getSlideView().applyStyle(themeValue);
                ((Presentation) context).markDirty();
            }
        });
        final QuickStylePanel.FillSwatchAdapter fillAdapter = new FillSwatchAdapter(context, this.fillSwatches);
        fillGrid.setAdapter(fillAdapter);
        fillGrid.setSelector(R.drawable.ppt_empty_selector);
        fillGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public final void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                OfficeApp.getInstance().trackEvent(context, "ppt_quickStyle_fill");
                // The swatch comes from the holder that FillSwatchAdapter.getView tagged onto the
                // cell, not from the position.
                QuickStylePanel.ViewHolder holder = (QuickStylePanel.ViewHolder) itemView.getTag();
                ArgbColor colorValue = new ArgbColor(holder.swatch.color);
                // Passes the ARGB int to this panel's setScrollX, then redraws the fill grid
                // cells.
                QuickStylePanel.this.setScrollX(colorValue.getColor());
                fillAdapter.notifyDataSetChanged();

                FillValue fillValue = new FillValue(colorValue);
                ((Presentation) context).getSlideView().applyStyle(fillValue);
                ((Presentation) context).markDirty();
            }
        });
        // Outline grid picks only set the line color; the width comes from the seek bar and the
        // dash pattern from the dash-style rows.
        outlineGrid.setAdapter(new OutlineSwatchAdapter(context, this.outlineSwatches));
        outlineGrid.setSelector(R.drawable.ppt_empty_selector);
        outlineGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public final void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                OfficeApp.getInstance().logEvent("ppt_quickStyle_fill");
                QuickStylePanel.ViewHolder holder = (QuickStylePanel.ViewHolder) itemView.getTag();
                ArgbColor colorValue = new ArgbColor(holder.swatch.color);
                LineValue lineValue = new LineValue(colorValue);
                ((Presentation) context).getSlideView().applyStyle(lineValue);
                ((Presentation) context).markDirty();
            }
        });


        // One listener for all three tab buttons: it flips to the page for the clicked id, then
        // repaints every tab caption and indicator from the page the flipper now shows, so the
        // highlight always follows the displayed page.
        View.OnClickListener tabClickListener = new View.OnClickListener() {
            public final void onClick(View clickedView) {
                switch (clickedView.getId()) {
                    case R.id.ppt_quick_style_top_pictures_button:
                        flipper.setDisplayedChild(flipper.indexOfChild(picturesPage));
                        break;
                    case R.id.ppt_quick_style_top_fill_button:
                        flipper.setDisplayedChild(flipper.indexOfChild(fillPage));
                        // Cells are rebuilt each time the fill tab is shown.
                        fillAdapter.notifyDataSetChanged();
                        break;
                    case R.id.ppt_quick_style_top_outline_button:
                        flipper.setDisplayedChild(flipper.indexOfChild(outlinePage));
                        final Presentation tp = (Presentation) context;
                        final SeekBar sb = (SeekBar) rootView.findViewById(R.id.ppt_quick_style_seek_bar);
                        final TextView tv = (TextView) rootView.findViewById(R.id.ppt_quick_style_seek_bar_title);
                        final String vf = tp.getResources().getString(R.string.ppt_quick_style_point);
                        // Published to the static fields so that updateProgress, run through the
                        // handler, can reach these widgets.
                        seekBar = sb;
                        valueText = tv;
                        valueFormat = vf;
                        float f = QuickStylePanel.this.source.getScale();
                        // Set before the listener below is attached, so opening the tab does not
                        // apply a stroke width; a scale of 2.0 gives progress 4.
                        sb.setProgress((int) (2.0F * f));
                        tv.setText(String.format(vf, new Object[]{String.valueOf(f)}));
                        // Each opening of the tab replaces the previous listener with a new one
                        // that captures this tab's caption and format.
                        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                            public final void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                                // True after a dash-style pick until the next touch on the bar, so
                                // progress set by updateProgress is not applied as a width.
                                if (QuickStylePanel.this.ignoreProgress)
                                    return;
                                // Map the seek bar range onto a line width between 0 and 6.
                                float width = progress * 1.0F * 6.0F / bar.getMax();
                                // With a max of 12, progress 3 gives 3 * 6 / 12 = 1.5 points;
                                // updateProgress writes width * 2 back, so the two mappings agree
                                // only while the bar's max is 12.
                                tv.setText(String.format(vf, new Object[]{String.valueOf(width)}));
                                StrokeValue strokeValue = new StrokeValue(width);
                                tp.getSlideView().applyStyle(strokeValue);
                                tp.markDirty();
                            }

                            public final void onStartTrackingTouch(SeekBar bar) {
                                // Clears the flag set by a dash-style pick, so drags that follow a
                                // touch apply widths again.
                                QuickStylePanel.this.ignoreProgress = false;
                            }

                            public final void onStopTrackingTouch(SeekBar bar) {
                            }
                        });

                        // Row click: a linear search finds the clicked id in itemLayoutIds; on a
                        // hit it clears the previous mark, applies the matching dash style, marks
                        // the row and queues a handler message to resync the bar. The sub panel is
                        // hidden for the none row and shown otherwise, even when the id matched no
                        // entry.
                        View.OnClickListener onLayoutClick = new View.OnClickListener() {
                            public final void onClick(View itemView) {
                                int j = 0;
                                while ((j < QuickStylePanel.this.itemLayoutIds.length)
                                        && (QuickStylePanel.this.itemLayoutIds[j] != itemView.getId()))
                                    j++;
                                // j equals the array length when the id was not found, and then no
                                // style is applied.
                                if (j < QuickStylePanel.this.itemLayoutIds.length) {
                                    // Raised before the handler message is sent, so the
                                    // setProgress it triggers later is ignored.
                                    QuickStylePanel.this.ignoreProgress = true;
                                    if (QuickStylePanel.this.selectedStyleView != null)
                                        QuickStylePanel.this.selectedStyleView.setImageDrawable(new ColorDrawable(0x00000000));
                                    OfficeApp.getInstance().trackEvent(tp, "ppt_quickStyle_outline");

                                    StrokeDashValue strokeDashValue = new StrokeDashValue(QuickStylePanel.this.lineStyles[j]);
                                    tp.getSlideView().applyStyle(strokeDashValue);

                                    ImageView markView = (ImageView) rootView.findViewById(QuickStylePanel.this.imageIds[j]);
                                    markView.setImageResource(R.drawable.ppt_quick_style_select);
                                    QuickStylePanel.this.selectedStyleView = markView;
                                    tp.markDirty();
                                    // The queued refresh also enables or disables the bar
                                    // according to the dash style just applied.
                                    QuickStylePanel.this.handler.sendEmptyMessage(0);
                                }
                                if (itemView.getId() == R.id.none)
                                    QuickStylePanel.setSubPanelVisibility(rootView, View.GONE);
                                else
                                    QuickStylePanel.setSubPanelVisibility(rootView, View.VISIBLE);
                            }
                        };
                        // Same steps as onLayoutClick for clicks on a row's own button, searching
                        // buttonIds instead; the matching j indexes the same lineStyles and
                        // imageIds.
                        View.OnClickListener onButtonClick = new View.OnClickListener() {
                            public final void onClick(View itemView) {
                                int j = 0;
                                while ((j < QuickStylePanel.this.buttonIds.length)
                                        && (QuickStylePanel.this.buttonIds[j] != itemView.getId()))
                                    j++;
                                if (j < QuickStylePanel.this.buttonIds.length) {
                                    QuickStylePanel.this.ignoreProgress = true;
                                    if (QuickStylePanel.this.selectedStyleView != null)
                                        QuickStylePanel.this.selectedStyleView.setImageDrawable(new ColorDrawable(0x00000000));
                                    OfficeApp.getInstance().trackEvent(tp, "ppt_quickStyle_outline");

                                    StrokeDashValue strokeDashValue = new StrokeDashValue(QuickStylePanel.this.lineStyles[j]);
                                    tp.getSlideView().applyStyle(strokeDashValue);

                                    ImageView markView = (ImageView) rootView.findViewById(QuickStylePanel.this.imageIds[j]);
                                    markView.setImageResource(R.drawable.ppt_quick_style_select);
                                    QuickStylePanel.this.selectedStyleView = markView;
                                    tp.markDirty();
                                    QuickStylePanel.this.handler.sendEmptyMessage(0);
                                }
                                if (itemView.getId() == R.id.noneBtn)
                                    QuickStylePanel.setSubPanelVisibility(rootView, View.GONE);
                                else
                                    QuickStylePanel.setSubPanelVisibility(rootView, View.VISIBLE);
                            }
                        };

                        // Attaches both listeners to each of the twelve rows and handles the row
                        // matching the source's dash style, with a null style treated as
                        // LineStyle_None.
                        int i = 0;
                        while (i < QuickStylePanel.this.itemLayoutIds.length) {
                            LinearLayout itemLayout = (LinearLayout) rootView.findViewById(QuickStylePanel.this.itemLayoutIds[i]);
                            ImageButton itemButton = (ImageButton) rootView.findViewById(QuickStylePanel.this.buttonIds[i]);
                            ImageView markView = (ImageView) rootView.findViewById(QuickStylePanel.this.imageIds[i]);
                            LineDashStyle currentStyle = QuickStylePanel.this.source.getPage();
                            if (currentStyle == null)
                                currentStyle = LineDashStyle.LineStyle_None;
                            int markIndex;
                            // For the matching row, the bar is enabled unless the style is None
                            // and the row's image becomes selectedStyleView.
                            if (currentStyle.equals(QuickStylePanel.this.lineStyles[i])) {
                                if (QuickStylePanel.this.selectedStyleView != null)
                                    QuickStylePanel.this.selectedStyleView.setImageDrawable(new ColorDrawable(0x00000000));
                                if (currentStyle.equals(LineDashStyle.LineStyle_None))
                                    sb.setEnabled(false);
                                else
                                    sb.setEnabled(true);
                                markView.setImageResource(R.drawable.ppt_quick_style_select);
                                QuickStylePanel.this.selectedStyleView = markView;
                                markIndex = i;
                            } else {
                                markIndex = 0;
                            }
                            // For the matching row markIndex is i, so this replaces the select
                            // image just set with the unselect image; for every other row it
                            // resets row 0. The visible mark is therefore set by the pass after
                            // this loop.
                            ImageView resetView = (ImageView) rootView.findViewById(QuickStylePanel.this.imageIds[markIndex]);
                            resetView.setImageResource(R.drawable.ppt_quick_style_unselect);
                            itemLayout.setOnClickListener(onLayoutClick);
                            itemButton.setOnClickListener(onButtonClick);
                            i++;
                        }
                        // Hides the sub panel when the source has no style or LineStyle_None, and
                        // shows it otherwise.
                        if ((QuickStylePanel.this.source.getPage() == null) || QuickStylePanel.this.source.getPage().equals(LineDashStyle.LineStyle_None))
                            QuickStylePanel.setSubPanelVisibility(rootView, View.GONE);
                        else
                            QuickStylePanel.setSubPanelVisibility(rootView, View.VISIBLE);

                        // Mark the current line style once every entry has been reset.
                        LineDashStyle activeStyle = QuickStylePanel.this.source.getPage();
                        // With no style, null becomes None, so row 0 receives the mark.
                        if (activeStyle == null)
                            activeStyle = LineDashStyle.LineStyle_None;
                        // Stops at the first match; lineStyles has no duplicates, so at most one
                        // row is marked.
                        int j = 0;
                        while (j < QuickStylePanel.this.itemLayoutIds.length) {
                            if (activeStyle.equals(QuickStylePanel.this.lineStyles[j])) {
                                ImageView markView = (ImageView) rootView.findViewById(QuickStylePanel.this.imageIds[j]);
                                markView.setImageResource(R.drawable.ppt_quick_style_select);
                                break;
                            }
                            j++;
                        }
                        break;
                }
                // Runs after every tab click, so the captions are repainted even when the clicked
                // tab's page was already showing.
                switch (flipper.getCurrentView().getId()) {
                    case R.id.ppt_quick_style_content_pictures:
                        picturesTabButton.setTextColor(context.getResources().getColor(R.color.ppt_edit_tab_text_select));
                        picturesIndicator.setVisibility(View.VISIBLE);
                        fillTabButton.setTextColor(context.getResources().getColor(R.drawable.ppt_edit_tab_text));
                        fillIndicator.setVisibility(View.GONE);
                        outlineTabButton.setTextColor(context.getResources().getColor(R.drawable.ppt_edit_tab_text));
                        outlineIndicator.setVisibility(View.GONE);
                        break;
                    case R.id.ppt_quick_style_content_fill:
                        picturesTabButton.setTextColor(context.getResources().getColor(R.drawable.ppt_edit_tab_text));
                        picturesIndicator.setVisibility(View.GONE);
                        fillTabButton.setTextColor(context.getResources().getColor(R.color.ppt_edit_tab_text_select));
                        fillIndicator.setVisibility(View.VISIBLE);
                        outlineTabButton.setTextColor(context.getResources().getColor(R.drawable.ppt_edit_tab_text));
                        outlineIndicator.setVisibility(View.GONE);
                        break;
                    case R.id.ppt_quick_style_content_outline:
                        picturesTabButton.setTextColor(context.getResources().getColor(R.drawable.ppt_edit_tab_text));
                        picturesIndicator.setVisibility(View.GONE);
                        fillTabButton.setTextColor(context.getResources().getColor(R.drawable.ppt_edit_tab_text));
                        fillIndicator.setVisibility(View.GONE);
                        outlineTabButton.setTextColor(context.getResources().getColor(R.color.ppt_edit_tab_text_select));
                        outlineIndicator.setVisibility(View.VISIBLE);
                        break;
                }
            }
        };
        picturesTabButton.setOnClickListener(tabClickListener);
        fillTabButton.setOnClickListener(tabClickListener);
        outlineTabButton.setOnClickListener(tabClickListener);

        // Sizes the root view: the height is half the screen height, capped at 30 dp per pair of
        // presets, and the width is 176 dp.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The division is done on ints before the float conversion, so a height of 1281 px gives
        // 640, not 640.5.
        float contentHeight = 1 * displayMetrics.heightPixels / 2;
        // 24 presets give 30 * 12 = 360 dp; at density 3 that is 1080 px, so on a 1920 px screen
        // the half height of 960 wins, and the width becomes 176 * 3 = 528 px.
        contentHeight = Math.min(contentHeight, 30 * (pictureIds.length / 2) * displayMetrics.density);
        rootView.setLayoutParams(new LinearLayout.LayoutParams((int) (176.0F * displayMetrics.density),
                (int) contentHeight));
        return rootView;
    }
}
