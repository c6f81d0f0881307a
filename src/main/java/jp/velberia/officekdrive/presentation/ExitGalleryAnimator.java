package jp.velberia.officekdrive.presentation;

import android.graphics.Rect;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import jp.velberia.officekdrive.documentmanager.history.GalleryAnimator;

/**
 * Closing zoom: the slide, laid out across the screen's width below top, shrinks into its
 * thumbnail in the history gallery.
 */
final class ExitGalleryAnimator implements GalleryAnimator {
    private final Presentation presentation;

    ExitGalleryAnimator(Presentation presentation) {
        this.presentation = presentation;
    }

    /** The screen's width over the thumbnail's, which must differ from 1. */
    private float scale(Rect thumbRect) {
        return (float) presentation.getResources().getDisplayMetrics().widthPixels / thumbRect.width();
    }

    @Override
    public ScaleAnimation createAnimation(Rect thumbRect, int top) {
        float scale = scale(thumbRect);
        Rect start = getAnimatedRect(thumbRect, top);
        // The pivot is the point that stays put while the view shrinks by 1 / scale, so the
        // shrunk view's corner lands on the thumbnail's.
        float shrink = 1.0F - 1.0F / scale;
        float pivotX = thumbRect.left / shrink / start.width();
        float pivotY = (thumbRect.top - top) / shrink / start.height();
        ScaleAnimation animation = new ScaleAnimation(1.0F, 1.0F / scale, 1.0F, 1.0F / scale,
                Animation.RELATIVE_TO_SELF, pivotX, Animation.RELATIVE_TO_SELF, pivotY);
        animation.setDuration(200);
        return animation;
    }

    /** Where the shrinking starts: the screen's width, the thumbnail's proportions, below top. */
    @Override
    public Rect getAnimatedRect(Rect thumbRect, int top) {
        float scale = scale(thumbRect);
        return new Rect(0, top, Math.round(thumbRect.width() * scale), top + Math.round(thumbRect.height() * scale));
    }
}
