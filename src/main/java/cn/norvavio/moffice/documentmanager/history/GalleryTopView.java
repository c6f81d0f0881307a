package cn.norvavio.moffice.documentmanager.history;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The picture of a document that grows out of its thumbnail when it opens, or shrinks back when
 * it closes. It tells its listener when the animation given to startAnimation starts and ends;
 * the layout that places it over the screen takes it as an ImageView.
 */
public class GalleryTopView extends ImageView {

    public interface AnimationListener {
        void onAnimationStart();

        void onAnimationEnd();
    }

    /** The same listener, under the name some of the editors use. */
    public interface GalleryAnimationListener extends AnimationListener {
    }

    /** The same listener for a caller that only waits for the end. */
    public interface OnGalleryTopAnimationListener extends AnimationListener {
        @Override
        default void onAnimationStart() {
        }
    }

    private AnimationListener animationListener;

    public GalleryTopView(Context context) {
        super(context);
    }

    public GalleryTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GalleryTopView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnGalleryTopAnimationListener(AnimationListener listener) {
        animationListener = listener;
    }

    @Override
    protected void onAnimationStart() {
        super.onAnimationStart();
        if (animationListener != null) {
            animationListener.onAnimationStart();
        }
    }

    @Override
    protected void onAnimationEnd() {
        super.onAnimationEnd();
        if (animationListener != null) {
            animationListener.onAnimationEnd();
        }
    }
}
