package jp.velberia.officekdrive.documentmanager.history;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The picture of a document that grows out of its history thumbnail when an editor opens, or
 * shrinks back into it when the editor closes. It tells its listener when the animation given to
 * startAnimation has ended. An ImageView, as the frame it lies in lays it out as one.
 */
public class GalleryTopView extends ImageView {

    public interface AnimationListener {
        void onAnimationEnd();
    }

    /** The same listener, under the name the writer and the presentation use. */
    public interface OnGalleryTopAnimationListener extends AnimationListener {
    }

    private AnimationListener animationListener;

    public GalleryTopView(Context context) {
        super(context);
    }

    public GalleryTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnGalleryTopAnimationListener(AnimationListener listener) {
        animationListener = listener;
    }

    @Override
    protected void onAnimationEnd() {
        super.onAnimationEnd();
        if (animationListener != null) {
            animationListener.onAnimationEnd();
        }
    }
}
