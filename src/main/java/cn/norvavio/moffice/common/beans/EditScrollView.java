package cn.norvavio.moffice.common.beans;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * Horizontal scroller of a tool bar. It reports every scroll change, and the end of a scroll once
 * the position has stayed put for a moment, so bars can update their arrows.
 */
public class EditScrollView extends HorizontalScrollView {

    public interface ScrollFinishListener {
        void onScrollFinished();
    }

    public interface OnEditScrollChangedListener {
        void onEditScrollChanged(int left, int top, int oldLeft, int oldTop);
    }

    private static final long SETTLE_DELAY = 100;

    private ScrollFinishListener scrollFinishListener;
    private OnEditScrollChangedListener scrollChangedListener;
    private int lastCheckedX = -1;
    private final Runnable settleCheck = new Runnable() {
        @Override
        public void run() {
            if (getScrollX() == lastCheckedX) {
                lastCheckedX = -1;
                if (scrollFinishListener != null) {
                    scrollFinishListener.onScrollFinished();
                }
            } else {
                lastCheckedX = getScrollX();
                postDelayed(this, SETTLE_DELAY);
            }
        }
    };

    public EditScrollView(Context context) {
        super(context);
    }

    public EditScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollFinishListener(ScrollFinishListener listener) {
        scrollFinishListener = listener;
    }

    public void setOnEditScrollChangedListener(OnEditScrollChangedListener listener) {
        scrollChangedListener = listener;
    }

    /** Width of all the content, so that bars can tell whether the end is in view. */
    @Override
    public int computeHorizontalScrollRange() {
        return super.computeHorizontalScrollRange();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollChangedListener != null) {
            scrollChangedListener.onEditScrollChanged(l, t, oldl, oldt);
        }
        if (lastCheckedX < 0) {
            lastCheckedX = l;
            postDelayed(settleCheck, SETTLE_DELAY);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(settleCheck);
        lastCheckedX = -1;
        super.onDetachedFromWindow();
    }
}
