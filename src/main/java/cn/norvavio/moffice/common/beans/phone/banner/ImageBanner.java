package cn.norvavio.moffice.common.beans.phone.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

/**
 * A carousel that shows one view of its list at a time and moves on to the next after the
 * auto-scroll interval, wrapping at the end. A tap reports the position of the view shown.
 */
public class ImageBanner extends FrameLayout {

    public interface OnBannerClickListener {
        void onBannerClick(int position);
    }

    private List<View> views;
    private int current;
    private long interval;
    private OnBannerClickListener clickListener;

    private final Runnable advance = new Runnable() {
        @Override
        public void run() {
            if (views != null && views.size() > 1) {
                current = (current + 1) % views.size();
                showCurrent();
            }
            scheduleNext();
        }
    };

    public ImageBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null && views != null && current < views.size()) {
                    clickListener.onBannerClick(current);
                }
            }
        });
    }

    /** The list is kept, not copied: refresh shows what it holds at that moment. */
    public void setBranderList(List<View> views) {
        this.views = views;
        refresh();
    }

    public void setAutoScrollInterval(long millis) {
        interval = millis;
        scheduleNext();
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        clickListener = listener;
    }

    public void refresh() {
        if (views == null || views.isEmpty()) {
            current = 0;
            removeAllViews();
            return;
        }
        if (current >= views.size()) {
            current = 0;
        }
        showCurrent();
    }

    private void showCurrent() {
        removeAllViews();
        View view = views.get(current);
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // The banner takes the taps, so a shown view must not swallow them.
        view.setClickable(false);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void scheduleNext() {
        removeCallbacks(advance);
        if (interval > 0) {
            postDelayed(advance, interval);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleNext();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(advance);
        super.onDetachedFromWindow();
    }
}
