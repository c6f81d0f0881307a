/*
 * Wraps an UnderlinePageIndicator in a horizontal scroll view, so a row of page tabs wider than
 * the screen can be scrolled, and keeps the selected tab in view. Pager events reach this view
 * through its PageChangeListener methods and are handed to the inner indicator. The indicator's
 * own page events arrive through pageForwarder, which scrolls to a newly selected tab before
 * passing each event to an optional outside listener. Tab width comes from the shorter screen side
 * and the page count, and notifyDataSetChanged makes the indicator that width times the count.
 * After a configuration change, the next layout pass scrolls the selected tab into view unless
 * auto-scroll is off.
 */
package cn.norvavio.moffice.common.beans.phone.indicator;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.HorizontalScrollView;

import cn.norvavio.moffice.common.beans.phone.tab.ViewPager;

import unnamed.PageChangeListener;
import unnamed.WindowUtils;

/**
 * 可横向滚动的页签指示器。
 * 在该类中嵌入{@link UnderlinePageIndicator}作为其子View。
 * 支持scrollable tab : 在页签宽度超过可见宽度之后，将提供横向滚动的能力。
 */
public class ScrollableIndicator extends HorizontalScrollView implements PageChangeListener {

    private UnderlinePageIndicator indicator;
    /**
     * Cached shorter screen side in pixels; 0 means not yet read, and once read it is kept,
     * including across rotation.
     */
    private int screenSize = 0;
    /**
     * Cached 50 dip in pixels; 0 means not yet computed.
     */
    private int reservedWidth = 0;
    private boolean autoScroll = true;
    /**
     * Set by a configuration change and cleared by the next onLayout that scrolls.
     */
    private boolean pendingScroll = false;

    private ViewPager.OnPageChangeListener pageListener;
    /**
     * Registered on the inner indicator, so it receives the indicator's page events rather than
     * the pager's.
     */
    private ViewPager.OnPageChangeListener pageForwarder = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (pageListener != null) {
                pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (pageListener != null) {
                pageListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // The scroll is started before the outside listener is told of the selection.
            smoothScrollToTab(position);

            if (pageListener != null) {
                pageListener.onPageSelected(position);
            }
        }
    };

    private ViewPager viewPager;

    public ScrollableIndicator(Context context) {
        this(context, null);
    }

    public ScrollableIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        indicator = new UnderlinePageIndicator(context);
        addView(indicator);
        // Fill-viewport stretches the indicator to at least the visible width when its tabs are
        // narrower.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        setSmoothScrollingEnabled(true);
        indicator.setOnPageChangeListener(pageForwarder);
    }

    private float getReservedWidth() {
        if (reservedWidth == 0) {
            DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
            float ret = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 50, metrics);
            reservedWidth = (int) ret;
        }
        return reservedWidth;
    }

    private int getTabWidth() {
        int count = viewPager.getAdapter().getCount();
        if (count <= 3) {
            // Tabs share the shorter screen side minus 50 dip: three per screen for up to three
            // pages, 3.5 otherwise. E.g. 1080 px at density 3 leaves 930 px, giving 310 px tabs
            // for three pages and 265 px for five. A pager must be bound first.
            return (int) ((getScreenWidth() - getReservedWidth()) / 3);
        }
        return (int) ((getScreenWidth() - getReservedWidth()) / 3.5f);
    }

    private float getScreenWidth() {
        if (screenSize == 0) {
            screenSize = Math.min(WindowUtils.getScreenHeight(getContext())
                    , WindowUtils.getScreenWidth(getContext()));
        }
        return screenSize;
    }

    /**
     * Compares the screen-space edges of the container and the tab. A tab cut off on the left
     * scrolls by the negative overhang, one cut off on the right by the positive overhang, and a
     * fully visible tab causes no scroll. E.g. container 0–720 and tab 650–900 scroll right by
     * 180. A tab wider than the container and cut on both sides takes the left branch.
     */
    private void scrollToTab(int tabIndex, boolean smooth) {
        // tab是否可见
        int[] containerLocation = new int[2];
        this.getLocationOnScreen(containerLocation);
        int[] location = new int[2];
        View view = indicator.getTabView(tabIndex);
        view.getLocationOnScreen(location);
        int containerLeft = containerLocation[0];
        int containerRight = containerLocation[0] + getWidth();
        int tabLeft = location[0];
        int tabRight = location[0] + view.getWidth();

        // step1. 判断tab是否可见性
        if (tabLeft < containerLeft) {
            // step2 如果tab左边被遮挡，滚动至Tab，使tab左边与容器左边界对齐
            int distance = tabLeft - containerLeft;
            if (smooth) {
                this.smoothScrollBy(distance, 0);
            } else {
                this.scrollBy(distance, 0);
            }
        } else if (tabRight > containerRight) {
            // step2 如果tab右边被遮挡,滚动至Tab,使tab右边与容器右边界对齐
            int distance = tabRight - containerRight;
            if (smooth) {
                this.smoothScrollBy(distance, 0);
            } else {
                this.scrollBy(distance, 0);
            }
        }
    }

    /**
     * 滚动到选中的tab，使其置于可见区域。
     */
    public final void scrollToSelected() {
        scrollToTab(indicator.getCurrentPage(), true);
    }

    /**
     * 重置滚动位置，将跳转至最后一个tab，然后返回到第0个tab。
     */
    public final void resetScroll() {
        // Both runnables go on the view's message queue: the first jumps to the last tab, and the
        // second smooth-scrolls back to the first tab 500 ms after the call. A pager must be bound
        // by the time the first one runs.
        post(new Runnable() {

            @Override
            public void run() {
                // step1. jump to the last one
                int count = viewPager.getAdapter().getCount();
                jumpToTab(count - 1);
            }
        });
        // step2. smooth return to the first one
        postDelayed(new Runnable() {

            @Override
            public void run() {
                smoothScrollToTab(0);
            }
        }, 500);
    }

    /**
     * 获取当前选中的位置。
     * @return 选中的tab位置。
     */
    public final int getSelectedIndex() {
        return indicator.getCurrentPage();
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Pager events are passed unchanged to the inner indicator.
        indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        indicator.onPageScrollStateChanged(state);
    }

    @Override
    public final void onPageSelected(int position) {
        indicator.onPageSelected(position);
    }

    /**
     * 平滑滚动至指定tab，使其位于可见区域内。
     * 滚动距离：
     * 左边 - 该tab超出左边界的宽度
     * 右边 - 该tab超出右边界的宽度
     *
     * @param tabIndex tab位置
     */
    public final void smoothScrollToTab(int tabIndex) {
        scrollToTab(tabIndex, true);
    }

    /**
     * 跳转至指定tab，使其位于可见区域内。
     *
     * 滚动距离：
     * 左边 - 该tab超出左边界的宽度
     * 右边 - 该tab超出右边界的宽度
     *
     * @param tabIndex tab位置
     */
    public final void jumpToTab(int tabIndex) {
        scrollToTab(tabIndex, false);
    }

    /**
     * 通知底层Adapter，数据已经更改，等待进行刷新。
     *
     * 在设置新的Adapter后，需要调用该方法，重新初始化底层状态。
     */
    public final void notifyDataSetChanged() {
        indicator.notifyDataSetChanged();
        // Makes the indicator tab width times page count wide; e.g. five 265 px tabs give 1325 px,
        // which is wider than the viewport, so the row can scroll. Must follow binding, since tab
        // width reads the pager's adapter.
        indicator.getLayoutParams().width = getTabWidth() * viewPager.getAdapter().getCount();
        indicator.setTabWidth(getTabWidth());
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 标记需要滚动
        if (!pendingScroll) {
            pendingScroll = true;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // 执行滚动
        if (pendingScroll && autoScroll) {
            scrollToSelected();
            // Cleared only after scrolling, so later layout passes leave the user's scroll
            // position alone.
            pendingScroll = false;
        }
    }

    /**
     * 是否自动滚动到可见区域 。
     *
     * @param autoScroll 自动滚动的标记。
     */
    public void setAutoScrollToVisible(boolean autoScroll) {
        this.autoScroll = autoScroll;
    }

    /**
     * Set the current page of the {@link ViewPager}.
     *
     * @param item Item index to select
     */
    public void setCurrentItem(int item) {
        // The indicator is moved first; notifyDataSetChanged then recomputes the indicator width
        // and tab width.
        indicator.setCurrentItem(item);
        notifyDataSetChanged();
    }

    /**
     * 设置页切换监听
     *
     * @param listener
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageListener = listener;
    }

    /**
     * Sets the color to be painted as the underline under
     * the currently selected tab-item.
     * @param color the color to be displayed as the underline
     */
    public void setSelectedColor(int color) {
        indicator.setSelectedColor(color);
    }

    /**
     * 设置选中Tab的文字颜色。
     * @param color 颜色值
     */
    public void setSelectedTextColor(int color) {
        indicator.setSelectedTextColor(color);
    }

    /**
     * 是否在选中的Tag下实现Line的设置
     * @param enabled 是否启动选中下面的Line
     */
    public void setUnderLineEnabled(boolean enabled) {
        indicator.setUnderLineEnabled(enabled);
    }

    /**
     * Passes the underline height through to the inner indicator unchanged.
     */
    public void setUnderLineHeight(int height){
        indicator.setUnderLineHeight(height);
    }

    /**
     * 设置视图分页器。
     *
     * @param viewPager 标识页签的ViewPager视图
     */
    public void setViewPager(ViewPager viewPager) {
        indicator.setViewPager(viewPager);
        // Registered after the indicator is bound, so pager events arrive here and are passed to
        // the indicator through the methods above; the field is set before notifyDataSetChanged
        // reads the adapter.
        viewPager.setOnPageChangeListener(this);
        this.viewPager = viewPager;
        notifyDataSetChanged();
    }

    /**
     * Set the current page of both the {@link ViewPager} and the indicator.
     *
     * @param viewPager the view to bind
     * @param initialPosition The page position to initialize both the {@link ViewPager} and this indicator with
     */
    public void setViewPager(ViewPager viewPager, int initialPosition) {
        // Unlike the one-argument form, this binds only the inner indicator and does not register
        // this view with the pager; the field is still set before notifyDataSetChanged reads the
        // adapter.
        indicator.setViewPager(viewPager, initialPosition);
        this.viewPager = viewPager;
        notifyDataSetChanged();
    }
}
