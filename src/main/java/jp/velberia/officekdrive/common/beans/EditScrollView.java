/*
 * A two-way scrolling frame whose scroll range comes from its first child's size measured against
 * its padded viewport. Every touch passes through dispatchTouchEvent, which offers the touch
 * listener a copy shifted into child coordinates. The touch then goes through the usual intercept
 * and touch path, where a GestureDetector turns drags into scrollBy calls and flings into
 * OverScroller motion. scrollBy, each animation frame in computeScroll and direct calls all end in
 * the clamped scrollTo, so offsets stay between 0 and the maximum. onScrollChanged reports every
 * offset change to the scroll listener.
 */
package jp.velberia.officekdrive.common.beans;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.OverScroller;

/**
 * Scrolls its one child in both directions, such as the writer's editor when zoomed wider than
 * the screen, or an edit toolbar. Each touch is first offered to the gesture listener (the
 * editor, in its own coordinates); once it takes a gesture, touchIntercepted is set and this view
 * leaves that gesture alone. Other drags scroll and flings throw the content.
 */
public class EditScrollView extends FrameLayout {

    public interface ScrollViewListener {
        void onViewScrolled(int x, int y, int oldx, int oldy);
    }

    public interface TouchEventListener {
        boolean handleTouchEvent(MotionEvent event);
    }

    /** True while the gesture listener holds the current gesture. */
    public boolean touchIntercepted;

    private ScrollViewListener scrollListener;
    private TouchEventListener touchListener;
    private final OverScroller scroller;
    private final GestureDetector gestures;
    /**
     * Distance in pixels a finger must move from its down point before a move counts as a scroll
     * and is taken from the child.
     */
    private final int touchSlop;
    /**
     * Recorded on each ACTION_DOWN in onInterceptTouchEvent, for the slop test on later moves.
     */
    private float downX, downY;

    public EditScrollView(Context context) {
        this(context, null);
    }

    public EditScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A finger landing stops any running fling or smooth scroll. Returning true lets
                // the detector go on to report scrolls and flings for this gesture.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is the previous X minus the current one. A finger moving 10 px left
                // gives 10, so the offset grows by 10 and the content follows the finger.
                scrollBy((int) distanceX, (int) distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Velocity is negated because the offset moves opposite to the finger. The fling
                // is bounded to 0..max on each axis, and computeScroll drives its frames.
                scroller.fling(getScrollX(), getScrollY(), (int) -velocityX, (int) -velocityY,
                        0, maxScrollX(), 0, maxScrollY());
                postInvalidateOnAnimation();
                return true;
            }
        });
    }

    public void setOnGestureTouchListener(TouchEventListener listener) {
        touchListener = listener;
    }

    public void setOnEditScrollChangedListener(ScrollViewListener listener) {
        scrollListener = listener;
    }

    /** A scroll offset kept within the content: 0 to contentWidth - viewportWidth. */
    public static int clampScrollX(int scrollX, int viewportWidth, int contentWidth) {
        return Math.max(0, Math.min(scrollX, contentWidth - viewportWidth));
    }

    private int maxScrollX() {
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        // Child width less the padded viewport, never below 0. For example, a child of 1200 in a
        // 400-wide view with 20 padding on each side gives 1200 - 360 = 840.
        return child == null ? 0 : Math.max(0, child.getWidth() - (getWidth() - getPaddingLeft() - getPaddingRight()));
    }

    private int maxScrollY() {
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        return child == null ? 0 : Math.max(0, child.getHeight() - (getHeight() - getPaddingTop() - getPaddingBottom()));
    }

    /**
     * Both axes are measured as UNSPECIFIED, with the parent's size only as a hint; margins and
     * used space are ignored.
     */
    @Override
    protected void measureChildWithMargins(View child, int widthSpec, int widthUsed, int heightSpec, int heightUsed) {
        // The child takes the size it wants; what does not fit is scrolled to.
        child.measure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthSpec), MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightSpec), MeasureSpec.UNSPECIFIED));
    }

    @Override
    public void scrollTo(int x, int y) {
        // Keeps every offset within 0..max, whatever its source.
        super.scrollTo(Math.max(0, Math.min(x, maxScrollX())), Math.max(0, Math.min(y, maxScrollY())));
    }

    public void smoothScrollBy(int dx, int dy) {
        scroller.forceFinished(true);
        scroller.startScroll(getScrollX(), getScrollY(), dx, dy);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        // True while a fling or smooth scroll is still moving; each frame posts the next one until
        // it ends.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onViewScrolled(l, t, oldl, oldt);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (touchListener != null && getChildCount() > 0) {
            // Resets on each new gesture, so a gesture taken earlier does not block this one.
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                touchIntercepted = false;
            }
            View child = getChildAt(0);
            // A copy is used because offsetLocation changes the event, and the unshifted original
            // still goes to super below; the copy is recycled afterwards.
            MotionEvent local = MotionEvent.obtain(ev);
            // For example, with scrollX 100 and the child's left at 0, a touch at x 50 becomes 150
            // for the listener.
            local.offsetLocation(getScrollX() - child.getLeft(), getScrollY() - child.getTop());
            if (touchListener.handleTouchEvent(local)) {
                touchIntercepted = true;
            }
            local.recycle();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (touchIntercepted) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                gestures.onTouchEvent(ev);
                // A down is intercepted only while a fling is still moving, so the tap that stops
                // it never reaches the child.
                return !scroller.isFinished();
            case MotionEvent.ACTION_MOVE:
                // For example, with a slop of 8 and a down at y 100, a move to y 109 is past the
                // slop and the gesture is taken as a scroll.
                return Math.abs(ev.getX() - downX) > touchSlop || Math.abs(ev.getY() - downY) > touchSlop;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (touchIntercepted) {
            return true;
        }
        // Always returns true, so the remaining events of the gesture keep arriving here.
        gestures.onTouchEvent(ev);
        return true;
    }
}
