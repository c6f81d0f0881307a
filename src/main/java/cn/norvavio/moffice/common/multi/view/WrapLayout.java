/*
 * A FrameLayout that watches every touch event passing to its children, decides on the first big
 * enough move whether the finger is dragging horizontally or vertically, and from then on hands
 * each move's offset to a GestureTouchListener while its children receive ACTION_CANCEL. Tracking
 * state (down point, last point, summed horizontal travel, the intercept flag) is reset on each
 * ACTION_DOWN. setSlidingWidget installs a listener that turns those offsets into
 * slideHorizontally or slideVertically calls on the widget. setNoAllow(true) bypasses all
 * tracking, and an InterceptTouchListener that answers true turns the current event into a cancel.
 */
package cn.norvavio.moffice.common.multi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import unnamed.FeatureChecker;

public class WrapLayout extends FrameLayout {

    public interface GestureTouchListener {
        boolean onGestureScroll(float dx, float dy);
    }

    public interface InterceptTouchListener {
        boolean shouldIntercept();
    }

    private float lastX;
    private float lastY;
    private float downX;
    private float downY;
    /**
     * Sum of the absolute horizontal steps since ACTION_DOWN, so side-to-side wobble counts even
     * when the net deltaX is small; it stops a move from being read as vertical.
     */
    private float horizontalDistance = 0;

    private boolean noAllow;

    /**
     * Becomes true once a drag is classified and stays true until the next ACTION_DOWN.
     */
    private boolean interceptingGesture;
    private GestureTouchListener gestureTouchListener;
    private InterceptTouchListener interceptTouchListener;

    private SlidingWidget slidingWidget;


    public WrapLayout(Context context) {
        this(context, null);
    }

    public WrapLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consuming every event keeps this view receiving the rest of a gesture when no child
        // takes the ACTION_DOWN.
        return true;
    }

    // Once a drag is recognised, its moves go to the gesture listener and the children get ACTION_CANCEL.
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (noAllow) {
            ev.getAction();
            return super.dispatchTouchEvent(ev);
        }

        // A forced cancel matches neither case of the switch, so this event leaves the tracking
        // state untouched.
        if (interceptTouchListener != null && interceptTouchListener.shouldIntercept()) {
            ev.setAction(MotionEvent.ACTION_CANCEL);
        }

        switch (ev.getAction()) {

        case MotionEvent.ACTION_DOWN:
            downX = lastX = ev.getX();
            downY = lastY = ev.getY();
            interceptingGesture = false;
            horizontalDistance = 0;
            break;

        case MotionEvent.ACTION_MOVE:
            float dx = ev.getX();
            float dy = ev.getY();
            // deltaX/deltaY measure from the down point and drive the classification;
            // offsetX/offsetY measure from the previous event and are what the listener receives.
            final float deltaX = (dx - downX);
            final float deltaY = (dy - downY);
            float offsetX = (dx - lastX);
            float offsetY = (dy - lastY);
            horizontalDistance += Math.abs(offsetX);

            if (!interceptingGesture) {
                // 0: horizontal drag, 1: vertical drag, -1: not a gesture
                int touchArea = 0;
                // Thresholds are in pixels. Example: 60 px right and 10 px down from the start
                // counts as horizontal, and offsetY is zeroed. 5 px right and 25 px down, with 5
                // px of horizontal travel, counts as vertical, and offsetX is zeroed. Anything
                // else waits for a later move.
                if (Math.abs(deltaX) > 50) {
                    offsetY = 0;
                } else if (Math.abs(deltaY) > 20 && horizontalDistance < 50) {
                    touchArea = 1;
                    offsetX = 0;
                } else {
                    touchArea = -1;
                }
                // A horizontal drag counts only if it started within 1.5 view heights of the left
                // edge. With height 100 and downX 160 it is rejected, and because downX is fixed,
                // later moves from that start are rejected too.
                if (touchArea == 0 && downX >= 1.5f * getHeight()) {
                    touchArea = -1;
                }
                if (touchArea != -1) {
                    interceptingGesture = true;
                }
            }

            // The classifying move itself is forwarded with its off-axis offset zeroed; later
            // moves pass both offsets unchanged.
            if (interceptingGesture && gestureTouchListener != null) {
                gestureTouchListener.onGestureScroll(offsetX, offsetY);
            }

            // Updated on every move, even before classification, so offsets are always per event.
            lastX = dx;
            lastY = dy;
            break;
        }

        // Once a gesture is claimed, every later event, including the final ACTION_UP, reaches the
        // children as a cancel, so they drop their own press or click.
        if (interceptingGesture) {
            ev.setAction(MotionEvent.ACTION_CANCEL);
        }
        return super.dispatchTouchEvent(ev);
    }


    // ========================================================================
    // Public
    // ========================================================================

    public void setNoAllow(boolean noAllow) {
        this.noAllow = noAllow;
    }

    public void setOnGestureTouchListener(GestureTouchListener l) {
        this.gestureTouchListener = l;
    }

    public void setOnInterceptTouchListener(InterceptTouchListener l) {
        this.interceptTouchListener = l;
    }

    public void setSlidingWidget(SlidingWidget widget) {
        this.slidingWidget = widget;
        // On TV, or with a null widget, no listener is installed, and any listener set earlier
        // stays in place.
        if (FeatureChecker.isTv() || slidingWidget == null) {
            return;
        }
        setOnGestureTouchListener(new GestureTouchListener() {
            @Override
            public boolean onGestureScroll(float dx, float dy) {
                // While collapsed, the larger offset picks the axis. For dx=12, dy=3 it calls
                // slideHorizontally(12). The int cast truncates toward zero, so 0.8 becomes 0.
                boolean horizontal = Math.abs(dx) > Math.abs(dy);
                if (!slidingWidget.isExpanded()) {
                    if (horizontal) {
                        slidingWidget.slideHorizontally((int) dx);
                    } else  {
                        slidingWidget.slideVertically((int) dy);
                    }
                    return true;
                }

                // have expanded
                if (slidingWidget.getSlideOrientation() == 0) {
                    slidingWidget.slideHorizontally((int) dx);
                    return true;
                } else if (slidingWidget.getSlideOrientation() == 1) {
                    slidingWidget.slideVertically((int) dy);
                    return true;
                }
                return true;
            }
        });
    }

}
