/*
 * Shows three grid sub-panels as swipeable pages in a ViewPager under an underline tab indicator,
 * inside an inflated tab-bar layout whose return button hides the toolbar dialog. The constructor
 * registers for orientation and mode changes and creates the sub-panels. The view tree is inflated
 * only on the first createView call and reused afterwards. After that, each orientation change
 * resizes the pager to the secondary panel's height. update refreshes all three pages, but only
 * while the root view is on screen.
 */
package unnamed;

import cn.norvavio.moffice_eng.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import cn.norvavio.moffice.common.beans.ActivityController;
import cn.norvavio.moffice.common.beans.phone.indicator.UnderlinePageIndicator;
import cn.norvavio.moffice.common.beans.phone.tab.ViewPager;

public final class PagedPanel extends AbstractPanel implements ActivityController.OrientationChangeListener {
    private BasicStyleGridPanel basicStylePanel;
    private CompactFeatureGridPanel compactFeaturePanel;
    private SecondaryGridPanel secondaryPanel;

    protected View rootView;
    protected ViewPager viewPager;
    protected UnderlinePageIndicator underlineIndicator;
    protected ListPagerAdapter pageAdapter = new ListPagerAdapter();

    public PagedPanel(Context context, PanelEnvironment environment) {
        super(context, environment);

        ((ActivityController) context).addOrientationListener(this);
        ModeChangeManager.getInstance().addListener(this);

        // 初始化子面板
        basicStylePanel = new BasicStyleGridPanel(context, environment, this);
        // Sub-panels are created before any view exists; their views come from the pager adapter
        // once createView binds it.
        compactFeaturePanel = new CompactFeatureGridPanel(context, environment, this);
        secondaryPanel = new SecondaryGridPanel(context, environment, this);
    }

    @Override
    public View createView() {
        if (rootView == null) {
            rootView = (LayoutInflater.from(mContext)).inflate(R.layout.hv_panel_tabbar, null);

            rootView.findViewById(R.id.hv_title_bar_return).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ToolbarDialogManager.getInstance().hide();
                        }
                    });
            viewPager = (ViewPager) rootView.findViewById(R.id.panel_view_pager);
            underlineIndicator = (UnderlinePageIndicator) rootView.findViewById(R.id.panel_view_pager_title_strip);
            int selectedColor = mContext.getResources().getColor(R.color.mainColor);
            int selectedTextColor = mContext.getResources().getColor(R.color.WhiteMainTextColor);
            underlineIndicator.setSelectedColor(selectedColor);
            underlineIndicator.setSelectedTextColor(selectedTextColor);
            // The order of addPage fixes the tab order: compact features first, secondary second,
            // basic style last.
            pageAdapter.addPage(compactFeaturePanel);
            pageAdapter.addPage(secondaryPanel);
            pageAdapter.addPage(basicStylePanel);
            viewPager.setAdapter(pageAdapter);
            underlineIndicator.setViewPager(viewPager);
            // Called last because it needs viewPager; the pager height follows the secondary panel
            // alone, not the tallest of the three pages.
            updateHeight();
        }
        return rootView;
    }

    @Override
    public void onShow() {

    }

    public void didOrientationChanged(int orientation) {
        // Orientation callbacks can arrive before createView has run; this check keeps
        // updateHeight from reaching a null viewPager.
        if (rootView != null) {
            updateHeight();
        }
    }

    @Override
    public void willOrientationChanged(int newOrientation) {

    }

    @Override
    public boolean isShowing() {
        return rootView != null && rootView.isShown();
    }

    @Override
    public void update() {
        // While the panel is hidden, nothing is refreshed, and onShow does not catch up on skipped
        // updates.
        if (isShowing()) {
            compactFeaturePanel.update();
            secondaryPanel.update();
            basicStylePanel.update();
        }
    }

    private void updateHeight() {
        // Changing the existing layout params does not relayout by itself; requestLayout makes the
        // new height take effect.
        viewPager.getLayoutParams().height = secondaryPanel.getHeight();
        viewPager.requestLayout();
    }
}
