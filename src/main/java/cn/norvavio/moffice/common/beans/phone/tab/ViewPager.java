/*
 * Keeps one ItemInfo per adapter page, pairing the adapter's object with its position, and places
 * each page's view at position times the page width, so the scroll x alone decides which page
 * shows. A touch passes through onInterceptTouchEvent, which decides when a drag starts, then
 * onTouchEvent, which scrolls with the finger inside the page range and on release calls settle.
 * settle picks a page, and setCurrentItem animates there with the Scroller, which computeScroll
 * advances each frame. Scroll offsets and state changes go to the page change listener. The
 * adapter's observer calls dataSetChanged, which moves, destroys and adds pages.
 */
package cn.norvavio.moffice.common.beans.phone.tab;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.ArrayList;

import unnamed.BasePagerAdapter;

/**
 * Horizontal pager over a BasePagerAdapter. Every page of the adapter is instantiated and laid
 * out side by side, one pager width apart; the pager scrolls between them by drag, fling,
 * setCurrentItem or a fake drag driven by a page indicator. getItemPosition answers -1 for a page
 * that stays where it is and -2 for one that is gone, when the adapter's data set changes.
 */
public class ViewPager extends ViewGroup {

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    /**
     * dataSetChanged compares getItemPosition answers with these two values; any other answer is
     * taken as the page's new index.
     */
    private static final int POSITION_UNCHANGED = -1;
    private static final int POSITION_NONE = -2;
    /**
     * Length of a settle animation in milliseconds, as passed to Scroller.startScroll.
     */
    private static final int SETTLE_DURATION = 300;

    /**
     * The default fills the pager; checkLayoutParams accepts only this class, so other params are
     * wrapped by generateLayoutParams.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        public LayoutParams() {
            super(MATCH_PARENT, MATCH_PARENT);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    /**
     * position is mutable because dataSetChanged can move a page to a new index.
     */
    private static final class ItemInfo {
        Object object;
        int position;

        ItemInfo(Object object, int position) {
            this.object = object;
            this.position = position;
        }
    }

    protected BasePagerAdapter mAdapter;
    /**
     * Not sorted by position: populate appends missing positions at the end, and infoForChild
     * searches the whole list.
     */
    private final ArrayList<ItemInfo> items = new ArrayList<ItemInfo>();
    private int currentItem;
    private int scrollState = SCROLL_STATE_IDLE;
    private OnPageChangeListener pageChangeListener;
    private View.OnTouchListener touchIntercepter;
    private DataSetObserver observer;
    private final Scroller scroller;
    private VelocityTracker velocityTracker;
    private final int touchSlop;
    private final int minimumVelocity;
    private final int maximumVelocity;
    /**
     * While dragging or fakeDragging is set, onLayout leaves the scroll position where the finger
     * put it.
     */
    private boolean dragging;
    private boolean fakeDragging;
    /**
     * downX and downY hold where the gesture began, for the slop test; lastX holds the previous x,
     * for scrolling by each step.
     */
    private float downX;
    private float downY;
    private float lastX;

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minimumVelocity = configuration.getScaledMinimumFlingVelocity();
        maximumVelocity = configuration.getScaledMaximumFlingVelocity();
        setWillNotDraw(false);
    }

    /**
     * The old adapter's pages are destroyed with the positions recorded for them. The observer is
     * created once and reused for later adapters. The pager returns to page 0 without calling
     * onPageSelected.
     */
    public void setAdapter(BasePagerAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.dataSetObservable.unregisterObserver(observer);
            for (ItemInfo info : items) {
                mAdapter.destroyItem(this, info.position, info.object);
            }
            items.clear();
            removeAllViews();
        }
        mAdapter = adapter;
        currentItem = 0;
        scrollTo(0, 0);
        if (adapter != null) {
            if (observer == null) {
                observer = new DataSetObserver() {
                    @Override
                    public void onChanged() {
                        dataSetChanged();
                    }

                    @Override
                    public void onInvalidated() {
                        dataSetChanged();
                    }
                };
            }
            adapter.dataSetObservable.registerObserver(observer);
            populate();
        }
        requestLayout();
    }

    public BasePagerAdapter getAdapter() {
        return mAdapter;
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    /** The listener is asked first on every touch; true keeps the touch from starting a drag. */
    public void setTouchIntercepter(View.OnTouchListener intercepter) {
        touchIntercepter = intercepter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int item) {
        // Animates only when the pager already has a width; before the first layout it jumps.
        setCurrentItem(item, getWidth() > 0);
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        if (mAdapter == null || mAdapter.getCount() <= 0) {
            return;
        }
        // Pages added to the adapter since the last measure come in before the pager turns to one.
        populate();
        // Clamped to the adapter: with 3 pages, 7 becomes 2 and -1 becomes 0.
        item = Math.max(0, Math.min(item, mAdapter.getCount() - 1));
        boolean changed = item != currentItem;
        currentItem = item;
        // With a page width of 1000, item 2 scrolls to x 2000.
        int destX = item * getPageWidth();
        if (smoothScroll) {
            smoothScrollTo(destX);
        } else {
            // Stops any running settle, so a later computeScroll cannot move the pager off the new
            // page.
            scroller.forceFinished(true);
            scrollTo(destX, 0);
            setScrollState(SCROLL_STATE_IDLE);
        }
        // Reselecting the current page still corrects the scroll but reports nothing.
        if (changed && pageChangeListener != null) {
            pageChangeListener.onPageSelected(item);
        }
    }

    /**
     * Refused while a real drag is under way.
     */
    public boolean beginFakeDrag() {
        if (dragging) {
            return false;
        }
        fakeDragging = true;
        scroller.forceFinished(true);
        setScrollState(SCROLL_STATE_DRAGGING);
        return true;
    }

    public void fakeDragBy(float offset) {
        if (fakeDragging) {
            // A positive offset lowers scrollX, moving toward earlier pages: scrollX 1500 with
            // offset 200 becomes 1300.
            scrollByClamped(-offset);
        }
    }

    public void endFakeDrag() {
        if (fakeDragging) {
            fakeDragging = false;
            // Zero velocity lets the page showing more than half win.
            settle(0);
        }
    }

    public boolean isFakeDragging() {
        return fakeDragging;
    }

    /**
     * Measures every page to the pager's own size less its padding. Subclasses can measure the
     * pages another way and set the pager's size from them.
     */
    public void measurePages(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize takes the spec size for both EXACTLY and AT_MOST, so the pager fills the
        // space it is offered.
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        // The max keeps padding larger than the pager from giving a negative size.
        int childWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        int childHeight = Math.max(0, height - getPaddingTop() - getPaddingBottom());
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Pages added to the adapter without a change notice come in at the next measure.
        if (mAdapter != null) {
            populate();
        }
        measurePages(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int pageWidth = getPageWidth();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ItemInfo info = infoForChild(child);
            if (child.getVisibility() == GONE || info == null) {
                continue;
            }
            // With page width 1000 and left padding 20, the page at position 2 starts at x 2020.
            int left = info.position * pageWidth + getPaddingLeft();
            int top = getPaddingTop();
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
        // When nothing is moving, snaps back to the current page, so a change of width keeps the
        // same page in view: at page 2, a width of 800 gives x 1600.
        if (scroller.isFinished() && !dragging && !fakeDragging) {
            scrollTo(currentItem * pageWidth, 0);
        }
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset steps the animation; postInvalidate asks for another frame until it
        // finishes, and the first call after it finishes ends SETTLING.
        if (!scroller.isFinished() && scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        } else if (scrollState == SCROLL_STATE_SETTLING) {
            setScrollState(SCROLL_STATE_IDLE);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        int pageWidth = getPageWidth();
        if (pageChangeListener != null && pageWidth > 0) {
            // For x 2300 and width 1000 this reports position 2, offset 0.3 and 300 pixels. The
            // width check avoids a division by zero before layout.
            int position = l / pageWidth;
            int offsetPixels = l - position * pageWidth;
            pageChangeListener.onPageScrolled(position, (float) offsetPixels / pageWidth, offsetPixels);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false leaves the gesture with the children.
        if (touchIntercepter != null && touchIntercepter.onTouch(this, ev)) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                // A touch while settling catches the pages at once and takes the gesture from the
                // children.
                if (!scroller.isFinished()) {
                    // a touch during settling takes the pages over at once
                    scroller.forceFinished(true);
                    dragging = true;
                    setScrollState(SCROLL_STATE_DRAGGING);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                float dy = Math.abs(ev.getY() - downY);
                // With a slop of 16, a move of 20 across and 10 down starts a drag; 20 across and
                // 30 down does not. A single page never drags.
                if (dx > touchSlop && dx > dy && canScroll()) {
                    dragging = true;
                    lastX = ev.getX();
                    setScrollState(SCROLL_STATE_DRAGGING);
                    // Keeps ancestors from taking the rest of the gesture once the drag has begun.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
            default:
                break;
        }
        trackVelocity(ev);
        // True sends the rest of the gesture to onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Once a drag is under way, the intercepter no longer ends it.
        if (touchIntercepter != null && touchIntercepter.onTouch(this, ev) && !dragging) {
            return false;
        }
        // Returning false here takes no further events of this gesture, and real touches are
        // ignored during a fake drag.
        if (mAdapter == null || mAdapter.getCount() == 0 || fakeDragging) {
            return false;
        }
        trackVelocity(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                downX = lastX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Unlike the intercept path, only the horizontal distance is tested here.
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop && canScroll()) {
                    dragging = true;
                    setScrollState(SCROLL_STATE_DRAGGING);
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    // A finger moving left raises scrollX: lastX 500 to x 450 scrolls 50 toward
                    // the next page.
                    scrollByClamped(lastX - ev.getX());
                }
                lastX = ev.getX();
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    // Units of 1000 give pixels per second, capped at the system maximum.
                    velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
                    settle((int) velocityTracker.getXVelocity());
                }
                endDrag();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    settle(0);
                }
                endDrag();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams();
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    private int getPageWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private boolean canScroll() {
        return mAdapter != null && mAdapter.getCount() > 1;
    }

    private void trackVelocity(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
    }

    private void endDrag() {
        dragging = false;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private void scrollByClamped(float dx) {
        // With 4 pages of 1000 the scroll stays within 0 to 3000; an empty adapter gives a range
        // of 0 to 0.
        int max = Math.max(0, (mAdapter == null ? 0 : mAdapter.getCount() - 1) * getPageWidth());
        int x = (int) Math.max(0, Math.min(max, getScrollX() + dx));
        scrollTo(x, 0);
    }

    /**
     * Picks the page to come to rest on: a fast enough fling goes one page in its direction,
     * otherwise the page that shows more than half.
     */
    private void settle(int velocity) {
        int pageWidth = getPageWidth();
        if (pageWidth <= 0 || mAdapter == null) {
            setScrollState(SCROLL_STATE_IDLE);
            return;
        }
        // At x 1300 with width 1000: position 1, offset 0.3. A fling to the right (positive
        // velocity) rests on 1 and one to the left on 2. Slower, 0.3 rests on 1, while x 1700
        // (0.7) rests on 2. setCurrentItem clamps a target past the last page.
        int position = getScrollX() / pageWidth;
        float offset = (float) (getScrollX() - position * pageWidth) / pageWidth;
        int target;
        if (Math.abs(velocity) > minimumVelocity) {
            target = velocity > 0 ? position : position + 1;
        } else {
            target = offset > 0.5f ? position + 1 : position;
        }
        setCurrentItem(target, true);
        // Covers a target already reached and setCurrentItem returning early, so DRAGGING does not
        // linger.
        if (scroller.isFinished()) {
            setScrollState(SCROLL_STATE_IDLE);
        }
    }

    private void smoothScrollTo(int destX) {
        int dx = destX - getScrollX();
        // Already in place: no animation is started.
        if (dx == 0) {
            setScrollState(SCROLL_STATE_IDLE);
            return;
        }
        setScrollState(SCROLL_STATE_SETTLING);
        scroller.startScroll(getScrollX(), 0, dx, 0, SETTLE_DURATION);
        // The invalidate makes the next draw call computeScroll, which runs the animation.
        postInvalidate();
    }

    private void setScrollState(int state) {
        // Repeated sets of the same state are not reported.
        if (scrollState != state) {
            scrollState = state;
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }
    }

    private ItemInfo infoForChild(View child) {
        for (ItemInfo info : items) {
            if (mAdapter.isViewFromObject(child, info.object)) {
                return info;
            }
        }
        return null;
    }

    /** Instantiates every position of the adapter that has no page yet. */
    private void populate() {
        // Positions already recorded are marked; records outside the new count are left for
        // dataSetChanged. An empty adapter adds nothing.
        int count = mAdapter.getCount();
        boolean[] present = new boolean[count];
        for (ItemInfo info : items) {
            if (info.position >= 0 && info.position < count) {
                present[info.position] = true;
            }
        }
        for (int position = 0; position < count; position++) {
            if (!present[position]) {
                items.add(new ItemInfo(mAdapter.instantiateItem(this, position), position));
            }
        }
    }

    private void dataSetChanged() {
        int count = mAdapter.getCount();
        // Walks backwards so removing an entry does not skip the next one.
        for (int i = items.size() - 1; i >= 0; i--) {
            ItemInfo info = items.get(i);
            int newPosition = mAdapter.getItemPosition(info.object);
            if (newPosition == POSITION_UNCHANGED) {
                // A page that stays put but now lies past the end is dropped too: when 5 pages
                // shrink to 3, the one at 4 is destroyed.
                if (info.position < count) {
                    continue;
                }
                newPosition = POSITION_NONE;
            }
            if (newPosition == POSITION_NONE) {
                items.remove(i);
                mAdapter.destroyItem(this, info.position, info.object);
            } else {
                info.position = newPosition;
            }
        }
        populate();
        // With 3 pages left, current item 4 becomes 2 and the pager jumps there without animating.
        int item = Math.max(0, Math.min(currentItem, count - 1));
        if (item != currentItem) {
            setCurrentItem(item, false);
        }
        requestLayout();
    }
}
