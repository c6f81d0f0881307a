/*
 * Slides a frame layout sideways to show or hide the part of its first child that lies beyond the
 * frame's own width. An inner runnable drives an Android Scroller: it posts itself each frame and
 * moves the view until the scroll ends. The public calls turn a target x into a distance from the
 * current scroll x and hand it to that runnable. Measuring remeasures the first child against the
 * frame's final measured width.
 */
package cn.norvavio.moffice.cloudstorage.view.phone;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.Scroller;

public class MoonView extends FrameLayout {
    /**
     * Duration in milliseconds of every slide, shared by all instances.
     */
    private static int SCROLL_DURATION = 400;
    private SmoothScroller scroller = new SmoothScroller();

    final class SmoothScroller implements Runnable {
        private Scroller scroller = new Scroller(MoonView.this.getContext());

        public SmoothScroller() {
        }

        /**
         * Starts a slide of desX pixels from the current scroll x; a request made while a slide is
         * still running is dropped, not redirected.
         */
        public final void startSmoothScroll(int desX) {
            if (scroller.isFinished()) {
                scroller.startScroll(MoonView.this.getScrollX(), 0, desX, 0, SCROLL_DURATION);
                MoonView.this.post(this);
            }
        }

        @Override
        public final void run() {
            // With no child, the runnable stops without posting itself again.
            if (MoonView.this.getChildCount() != 0) {
                Scroller scroller2 = this.scroller;
                // Advances the position by elapsed time and returns true until the duration has
                // passed.
                boolean keepRunning = scroller2.computeScrollOffset();
                int currentX = scroller2.getCurrX();
                MoonView.this.scrollTo(currentX, 0);
                if (keepRunning) {
                    MoonView.this.post(this);
                } else {
                    // Marks the scroller finished so the next startSmoothScroll is accepted.
                    this.scroller.forceFinished(true);
                }
            }
        }
    }

    public MoonView(Context context) {
        super(context);
    }

    public MoonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MoonView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Only the x target moves the view. For example, at scroll x 120 with destX 300 the slide
     * covers 180 pixels.
     */
    public final void smoothScrollTo(int destX, int destY) {
        int dx = destX - getScrollX();
        getScrollY();
        scroller.startSmoothScroll(dx);
    }

    public final void scrollToEnd() {
        // Posted so the widths are read after layout. The end is the child's width minus the
        // frame's: a 900 px child in a 600 px frame scrolls to 300. A narrower child, or no child
        // (which yields -1), gives no scroll.
        post(new Runnable() {
            @Override
            public final void run() {
                int val = MoonView.this.getChildCount() <= 0 ? -1 : MoonView.this.getChildAt(0).getWidth() - MoonView.this.getWidth();
                if (val >= 0) {
                    MoonView.this.smoothScrollTo(val, 0);
                }
            }
        });
    }

    /**
     * Slides back to x 0 only when the view is scrolled away from it, posting the slide to run
     * after pending work.
     */
    public final void hide() {
        if (getScrollX() != 0) {
            Log.d("MoonView", "SmoothScroll getScrollX = " + getScrollX());
            post(new Runnable() {
                @Override
                public final void run() {
                    MoonView.this.smoothScrollTo(0, 0);
                }
            });
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getMeasuredWidth() > 0 && getChildCount() > 0) {
            measureChildWithMargins(getChildAt(0), MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY), 0, heightMeasureSpec, 0);
        }
    }
}
