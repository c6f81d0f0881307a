/*
 * A tab bar bound to a ViewPager. notifyDataSetChanged builds one equal-width text tab per page
 * when the adapter is a ListPagerAdapter. The pager's scroll callbacks store currentPage and
 * positionOffset, which onDraw uses to slide the underline, recolor the tab nearest the underline
 * and draw dividers. Touches either fake-drag the pager or, on a tap, select the tab under the
 * finger, and fadeRunnable optionally fades the underline's alpha in steps. Every pager callback
 * is forwarded to the listener from setOnPageChangeListener, and setViewPager must come before
 * notifyDataSetChanged or setCurrentItem, which both read the bound pager.
 */
package cn.norvavio.moffice.common.beans.phone.indicator;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.phone.AutoAdjustTextView;
import cn.norvavio.moffice.common.beans.phone.tab.ViewPager;

import unnamed.BasePagerAdapter;
import unnamed.ListPagerAdapter;
import unnamed.PageChangeListener;

/**
 * 标签栏。
 * <br/>若children含有{@link AutoAdjustTextView}，则能够实现动态调整文字大小以利于省减view的宽度。
 * <br/>启用时需要调用{@link #notifyDataSetChanged()}以便进行初始化计算。
 */
public class UnderlinePageIndicator extends LinearLayout implements PageChangeListener {
    /**
     * Paints the underline; its alpha is the value the fade lowers, and it is reset to 255 when
     * fading is turned off or the pager moves by pixels.
     */
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;

    private int defaultTextColor;
    private int selectedTextColor;
    private int underLineHeight;
    /**
     * Together with positionOffset gives a fractional position: page 1 with offset 0.3 puts the
     * underline 30% of the way from tab 1 toward tab 2.
     */
    private int currentPage;
    private float positionOffset;
    /**
     * Last state from onPageScrollStateChanged; 0 is treated as idle by onPageSelected and 1 as a
     * manual drag by onPageScrolled.
     */
    private int scrollState;
    private boolean dragging;
    /**
     * Starts at -1 so the first onDraw always differs from the highlight index and recolors every
     * tab once.
     */
    private int lastHighlightedIndex = -1;

    /** 分隔竖线的高度 */
    private int dividerHeight;
    /**
     * X of the active pointer at the last handled move; the drag delta is measured from it.
     */
    private float lastMotionX = -1;
    private int activePointerId = INVALID_POINTER;
    private int touchSlop;
    private static final int INVALID_POINTER = -1;

    private boolean underLineEnabled = true;

    /** 页面切换时是否需要消退动画 */
    private boolean fadeEnabled;

    /** 下划线进行消退滚动的延时 */
    private int fadeDelay;

    /** 下划线消退动画的时长 */
    private int fadeLength;

    /** 下划线每次消退减少的alpha */
    private int fadeDelta;

    /**
     * Tab height in dp; notifyDataSetChanged multiplies it by the screen density, so 40 becomes
     * 120 px at density 3.
     */
    private final int tabHeight = 40;

    public UnderlinePageIndicator(Context context) {
        this(context, null);
    }

    public UnderlinePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (isInEditMode())
            return;

        // 需要调用此方法view才会进行重绘
        setWillNotDraw(false);

        setFades(false);
        setSelectedColor(0xff33b5e5);
        setFadeDelay(300);
        // fadeDelta becomes 255 / (400 / 30) = 255 / 13 = 19, so a full fade takes 14 steps of 30
        // ms.
        setFadeLength(400);

        // 2 dp in pixels, e.g. 6 px at density 3.
        underLineHeight = (int) (2 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        final Resources res = getResources();
        defaultTextColor = res.getColor(R.color.phone_public_default_text_color);
        selectedTextColor = res.getColor(R.color.phone_public_highlight_text_color);
        dividerHeight = res.getDimensionPixelSize(R.dimen.phone_public_pageindicator_spliter_height);

        dividerPaint.setStyle(Paint.Style.STROKE);
        dividerPaint.setStrokeWidth(1);
        dividerPaint.setColor(res.getColor(R.color.phone_public_vertical_divide_line_tab_color));
    }

    public final int getCurrentPage() {
        return currentPage;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        currentPage = position;
        this.positionOffset = positionOffset;

        if (fadeEnabled) {
            // A non-zero pixel offset means the pager sits between pages, so any pending fade is
            // cancelled and the underline shown fully; once it settles at offset 0 without a
            // manual drag, the fade is scheduled after fadeDelay.
            if (positionOffsetPixels > 0) {
                // 移除回调以停止消退
                removeCallbacks(fadeRunnable);
                selectedPaint.setAlpha(255);
            } else if (scrollState != 1) {
                // 若非手动拖动则延时启动消退动画
                postDelayed(fadeRunnable, fadeDelay);
            }
        }

        invalidate();

        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        scrollState = state;
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public final void onPageSelected(int position) {
        // 仅在滚动静止时更新
        if (scrollState == 0) {
            currentPage = position;
            positionOffset = 0;
            invalidate();
            fadeRunnable.run();
        }
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
    }

    /**
     * 获取tab view的引用
     *
     * @param i tab的下标
     * @return tab view
     */
    public final View getTabView(int i) {
        return getChildAt(i);
    }

    /**
     * 根据viewpager中的page布局以及count、index来更新标签布局，用于viewpager中page发生改变时需手动执行以重新布局
     */
    public final void notifyDataSetChanged() {
        // Tabs are rebuilt from scratch; for adapters other than ListPagerAdapter the bar stays
        // without children, but count still drives the underline width.
        this.removeAllViews();
        int count = viewPager.getAdapter().getCount();
        if (viewPager.getAdapter() instanceof ListPagerAdapter) {
            ListPagerAdapter adapter = (ListPagerAdapter) viewPager.getAdapter();

            for (int i = 0; i < count; ++i) {
                int pageId = adapter.getPageIdAt(i);
                TextView text = new AutoAdjustTextView(getContext());
                ((AutoAdjustTextView) text).setMaxLine(1);
                // pageId is an int, so TextView treats it as a string resource id.
                text.setText(pageId);
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                text.setGravity(Gravity.CENTER);
                text.setTextColor(this.defaultTextColor);
                DisplayMetrics dm = new DisplayMetrics();
                float density1 = getContext().getResources().getDisplayMetrics().density;
                int h = (int) (tabHeight * density1);
                // Zero width with weight 1 gives each tab an equal share of the bar's width.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, h, 1.0f);
                this.addView(text, params);
            }

        }
        // Keeps the selection in range after pages are removed: 3 pages with currentPage 5 gives
        // 2, and 0 pages gives 0.
        if (currentPage >= count) {
            currentPage = Math.max(count - 1, 0);
        }
        setCurrentItem(currentPage);
        requestLayout();
        invalidate();
    }

    /**
     * 使用画布来实现绘制下划线、高亮文字
     *
     * @param canvas 画布
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewPager == null)
            return;
        final int pageCount = viewPager.getAdapter().getCount();
        if (pageCount == 0)
            return;
        // An out-of-range page is corrected through setCurrentItem, whose invalidate triggers the
        // real drawing on the next pass.
        if (currentPage >= pageCount) {
            setCurrentItem(pageCount - 1);
            return;
        }
        final int paddingLeft = getPaddingLeft();
        // Each page gets an equal slice of the padded width: 300 px over 3 pages is 100 px, so
        // page 1 at offset 0.3 draws the underline from 130 to 230.
        final float pageWidth = (getWidth() - paddingLeft - getPaddingRight()) / (1f * pageCount);

        float left = paddingLeft + pageWidth * (currentPage + positionOffset);
        float right = left + pageWidth;

        // 标签栏高亮
        int highlightIndex = currentPage;

        // The highlight moves to the next tab once the underline has crossed more than half of it,
        // e.g. offset 0.6 on page 1 highlights tab 2.
        if (Float.compare(positionOffset, 0.5f) > 0) {
            ++highlightIndex;
        }
        // getChildAt returns null when there is no child at that index, such as past the last tab
        // or when no tabs were built.
        final TextView textView = (TextView) getChildAt(highlightIndex);
        if (null != textView) {
            textView.setTextColor(selectedTextColor);
        }

        // 取消上次高亮(当positionOffset来到0.5以上才判定调用)
        if (lastHighlightedIndex != highlightIndex) {
            lastHighlightedIndex = highlightIndex;
            BasePagerAdapter adapter = viewPager.getAdapter();
            if (adapter instanceof ListPagerAdapter) {
                int count = adapter.getCount();
                for (int i = 0; i < count; i++) {
                    TextView view = (TextView) getChildAt(i);
                    if (null != view) {
                        view.setTextColor(i == highlightIndex ? selectedTextColor : defaultTextColor);
                    }
                }
            }
        }

        // 绘制滚动条
        final int paddingTop = getPaddingTop(), height = getHeight() - getPaddingBottom();
        // With the underline disabled the rectangle has zero height, so it draws nothing.
        canvas.drawRect(left, height - (underLineEnabled ? underLineHeight : 0), right,
                height, selectedPaint);

        // 绘制标签隔断线
        int tabCount = viewPager.getAdapter().getCount();
        int paddingLft = getPaddingLeft();
        float partonewidth = (getWidth() - paddingLft - getPaddingRight()) / (1f * tabCount);
        // Centres the divider vertically inside the padded height.
        int dividerTop = (getHeight() + getPaddingTop() - getPaddingBottom() - dividerHeight) / 2;
        float spliterX = 0;
        // Lines sit on the boundaries between tabs only, so 3 tabs over 300 px get 2 lines, at 100
        // and 200.
        for (int i = 1; i < tabCount; i++) {
            spliterX = paddingLft + partonewidth * i;
            canvas.drawLine(spliterX, dividerTop, spliterX, dividerTop + dividerHeight, dividerPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int count = getChildCount();
        // Starts high so the first TextView's size replaces it; without TextView children nothing
        // is applied.
        float minTextSize = 1.6777215E7f;
        for (int i = 0; i < count; ++i) {
            View view = getChildAt(i);
            if (view instanceof TextView) {
                float size = ((TextView) view).getTextSize();
                if (size < minTextSize) {
                    minTextSize = size;
                }
            }
        }
        // Gives every AutoAdjustTextView the smallest size found, so all tabs show text at one
        // size.
        for (int i = 0; i < count; ++i) {
            View view = getChildAt(i);
            if (view instanceof AutoAdjustTextView) {
                ((AutoAdjustTextView) view).setTempTextSize(TypedValue.COMPLEX_UNIT_PX, minTextSize);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The bar handles the gesture itself only when the LinearLayout does not consume it.
        if (super.onTouchEvent(ev))
            return true;

        if ((viewPager == null) || (viewPager.getAdapter().getCount() == 0))
            return false;

        final int action = ev.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = ev.getPointerId(0);
                lastMotionX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE: {
                final int activePointerIndex = ev.findPointerIndex(activePointerId);
                final float x = ev.getX(activePointerIndex);
                final float deltaX = x - lastMotionX;

                // Dragging begins only after the finger moves past touchSlop; until then
                // lastMotionX stays at the down point, so the slop is measured from there.
                if (!dragging) {
                    if (Math.abs(deltaX) > touchSlop) {
                        dragging = true;
                    }
                }

                if (dragging) {
                    lastMotionX = x;
                    // Starts a fake drag on the first move that needs one and then feeds each
                    // move's delta to the pager.
                    if (viewPager.isFakeDragging() || viewPager.beginFakeDrag()) {
                        viewPager.fakeDragBy(deltaX);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // A touch that never passed the slop is a tap: 300 px and 3 tabs give 100 px tabs,
                // so x = 250 selects tab 2; a cancel computes the index but selects nothing.
                if (!dragging) {
                    // 点击时切换到所点的标签
                    final int count = viewPager.getAdapter().getCount();
                    final int width = getWidth();
                    final float x = ev.getX();
                    final float tabWidth = (width - getPaddingLeft() - getPaddingRight()) / (1f * count);
                    final int tabIndex = (int) ((x - getPaddingLeft()) / tabWidth);
                    if (action == MotionEvent.ACTION_CANCEL) {
                        break;
                    }
                    viewPager.setCurrentItem(tabIndex);
                    break;
                }

                // Ends a drag: drag state is cleared and the pager's fake drag ended so it settles
                // on a page.
                dragging = false;
                activePointerId = -1;
                if ((viewPager != null) && viewPager.isFakeDragging()) {
                    viewPager.endFakeDrag();
                }
                break;
            // A new finger takes over as the active pointer from its own position.
            case MotionEvent.ACTION_POINTER_DOWN: {
                final int index = ev.getActionIndex();
                lastMotionX = ev.getX(index);
                activePointerId = ev.getPointerId(index);
                break;
            }
            case MotionEvent.ACTION_POINTER_UP:
                final int index = ev.getActionIndex();
                final int pointerId = ev.getPointerId(index);
                if (pointerId == activePointerId) {
                    // When the active finger lifts, tracking moves to the other of the first two
                    // pointers.
                    final int newPointerIndex = index == 0 ? 1 : 0;
                    activePointerId = ev.getPointerId(newPointerIndex);
                }
                lastMotionX = ev.getX(ev.findPointerIndex(activePointerId));
                break;
        }
        // Returning true keeps move and up events coming to this view after the down.
        return true;
    }

    /**
     * 设置当前页面
     *
     * @param item pager的下标
     */
    public void setCurrentItem(int item) {
        // The view requires a bound pager; without one it throws instead of storing the page.
        if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
        }
        viewPager.setCurrentItem(item);
        currentPage = item;
        invalidate();
    }

    /**
     * 设置下划线消退时的延时
     *
     * @param fadeDelay 延时
     */
    public void setFadeDelay(int fadeDelay) {
        this.fadeDelay = fadeDelay;
    }

    /**
     * 设置下划线消退时的动画时长
     *
     * @param fadeLength 动画时长
     */
    public void setFadeLength(int fadeLength) {
        this.fadeLength = fadeLength;
        // Alpha drops by fadeDelta every 30 ms, so the fade lasts about fadeLength milliseconds.
        this.fadeDelta = 255 / (this.fadeLength / 30);
    }

    /**
     * 设置是否启用下划线渐变动画
     *
     * @param fades 是否启用下划线渐变动画
     */
    public void setFades(boolean fades) {
        // Only an actual change acts: enabling starts the fade, disabling stops it and restores
        // full opacity.
        if (fades != fadeEnabled) {
            fadeEnabled = fades;
            if (fades) {
                post(fadeRunnable);
            } else {
                removeCallbacks(fadeRunnable);
                selectedPaint.setAlpha(255);
                invalidate();
            }
        }
    }

    /**
     * 设置切换页面的监听器
     *
     * @param listener 监听器
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    /**
     * 设置下划线颜色
     *
     * @param selectedColor 下划线颜色
     */
    public void setSelectedColor(int selectedColor) {
        selectedPaint.setColor(selectedColor);
        invalidate();
    }

    /**
     * 设置高亮文本颜色
     *
     * @param color 颜色值
     */
    public void setSelectedTextColor(int color) {
        this.selectedTextColor = color;
        invalidate();
    }

    /**
     * 设置每个标签的宽度
     *
     * @param width 宽度(像素)
     */
    public void setTabWidth(int width) {
        final int count = getChildCount();
        for (int i = 0; i < count; ++i) {
            View view = getChildAt(i);
            // Overrides the width each tab got in notifyDataSetChanged.
            view.getLayoutParams().width = width;
        }
        requestLayout();
        invalidate();
    }

    /**
     * 设置是否开启下划线
     *
     * @param enabled 是否开启下划线
     */
    public void setUnderLineEnabled(boolean enabled) {
        // Read by onDraw, so it takes effect on the next draw.
        underLineEnabled = enabled;
    }

    /**
     * 设置下划线厚度
     *
     * @param height 下划线厚度
     */
    public void setUnderLineHeight(int height) {
        // Read by onDraw, so it takes effect on the next draw.
        underLineHeight = height;
    }

    public void setViewPager(ViewPager pager) {
        // Rebinding the same pager is ignored, so its listener and tabs are left as they are.
        if (viewPager == pager)
            return;

        if (viewPager != null) {
            // The previous pager stops sending callbacks here before the new one is bound.
            viewPager.setOnPageChangeListener(null);
        }

        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }

        viewPager = pager;
        viewPager.setOnPageChangeListener(this);

        notifyDataSetChanged();

        // The fade start is posted so it runs after pending layout work on the UI thread.
        post(new Runnable() {
            @Override
            public void run() {
                if (fadeEnabled) {
                    post(fadeRunnable);
                }
            }
        });
    }

    /**
     * Bind the indicator to a ViewPager and select the given page.
     */
    public void setViewPager(ViewPager view, int initialPosition) {
        // Binds first, since setCurrentItem throws without a pager.
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    /** 用于实现下划线消退组件 */
    private final Runnable fadeRunnable = new Runnable() {
        @Override
        public void run() {
            // Each run lowers the alpha by fadeDelta and reschedules itself every 30 ms until it
            // reaches 0; turning fading off stops the chain at the next run.
            if (fadeEnabled) {
                int alpha = Math.max(selectedPaint.getAlpha() - fadeDelta, 0);
                selectedPaint.setAlpha(alpha);
                invalidate();
                if (alpha > 0) {
                    postDelayed(this, 30);
                }
            }
        }
    };
}
