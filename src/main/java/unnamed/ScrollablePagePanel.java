/*
 * Wraps an inflated ribbon layout as PageContent: its ViewPager is the content view, its
 * scrollable tab indicator is the indicator view, and it has no header. The pager starts on an
 * empty adapter. setAdapter swaps in another adapter and rebinds the indicator so its tabs follow
 * the new pages. The return button hides the toolbar dialog, and the indicator height is measured
 * on first request and then cached.
 */
package unnamed;

import cn.norvavio.moffice_eng.R;
import android.view.View;

import cn.norvavio.moffice.common.beans.phone.indicator.ScrollableIndicator;
import cn.norvavio.moffice.common.beans.phone.tab.ViewPager;

public final class ScrollablePagePanel extends PageContent {
    private boolean firstTimeVisible;
    private int cachedIndicatorHeight;

    protected ViewPager viewPager;
    protected ScrollableIndicator indicator;
    protected View rootView;
    protected ListPagerAdapter pageAdapter;

    public ScrollablePagePanel(View parentView) {
        firstTimeVisible = true;
        pageAdapter = new ListPagerAdapter();

        // 获取关联视图
        rootView = parentView;
        // Both views are looked up by id in the given layout and must be present, or the calls
        // just below fail on null.
        viewPager = (ViewPager) rootView.findViewById(R.id.panel_view_pager);
        indicator = (ScrollableIndicator) rootView.findViewById(R.id.panel_view_pager_title_strip);

        int indicatorSelectColor = rootView.getContext().getResources().getColor(R.color.mainColor);
        int textSelectColor = rootView.getContext().getResources().getColor(R.color.WhiteMainTextColor);

        indicator.setSelectedColor(indicatorSelectColor);
        indicator.setSelectedTextColor(textSelectColor);

        rootView.findViewById(R.id.title_bar_return).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToolbarDialogManager.getInstance().hide();
                    }
                }
        );

        // An empty adapter is bound at first, so the pager has one before PanelTabController
        // chooses a real adapter.
        viewPager.setAdapter(pageAdapter);
        indicator.setViewPager(viewPager);
    }

    public final void setAdapter(ListPagerAdapter adapter) {
        // The field is replaced before binding, so the pageAdapter that PanelTabController.update
        // reads always matches what the pager shows.
        pageAdapter = adapter;
        viewPager.setAdapter(pageAdapter);
        // The indicator is rebound to the same pager after the adapter swap and then notified, so
        // its tabs are rebuilt from the new adapter's pages.
        indicator.setViewPager(viewPager);
        indicator.notifyDataSetChanged();
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    @Override
    public View getContent() {
        return viewPager;
    }

    @Override
    public View getHeaderView() {
        return null;
    }

    @Override
    public View getIndicatorView() {
        return indicator;
    }

    public final void refreshIndicator() {
        indicator.resetScroll();
    }

    public final ScrollableIndicator getIndicator() {
        return indicator;
    }

    public final void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        // The listener goes on the indicator, not the pager, so page-change callbacks arrive
        // through the indicator.
        indicator.setOnPageChangeListener(listener);;
    }

    public final int getIndicatorHeight() {
        // A measured height of 0 counts as not yet measured, so it is measured again on each call.
        if (cachedIndicatorHeight == 0) {
            // UNSPECIFIED is passed directly as a spec, which equals makeMeasureSpec(0,
            // UNSPECIFIED), giving the natural height even before layout; PanelTabController adds
            // this value into its container heights.
            indicator.measure(android.view.View.MeasureSpec.UNSPECIFIED, android.view.View.MeasureSpec.UNSPECIFIED);
            cachedIndicatorHeight = indicator.getMeasuredHeight();
        }
        return cachedIndicatorHeight;
    }
}
