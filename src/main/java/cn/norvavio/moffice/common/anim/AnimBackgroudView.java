/*
 * Image view that reports the start and end of any animation run on it to one optional listener,
 * after the base class has handled each event.
 */
package cn.norvavio.moffice.common.anim;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AnimBackgroudView extends ImageView {
    private OnGalleryTopAnimationListener listener;

    public interface OnGalleryTopAnimationListener {
        void onGalleryTopAnimationEnd();

        void onGalleryTopAnimationStart();
    }

    public AnimBackgroudView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimBackgroudView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onAnimationEnd() {
        super.onAnimationEnd();
        if (this.listener != null) {
            this.listener.onGalleryTopAnimationEnd();
        }
    }

    @Override
    protected void onAnimationStart() {
        super.onAnimationStart();
        if (this.listener != null) {
            this.listener.onGalleryTopAnimationStart();
        }
    }

    /**
     * Replaces any earlier listener; null stops the reports.
     */
    public void setOnGalleryTopAnimationListener(OnGalleryTopAnimationListener l) {
        this.listener = l;
    }
}
