package jp.velberia.officekdrive.presentation;

import android.graphics.Rect;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import jp.velberia.officekdrive.documentmanager.history.GalleryAnimator;

/**
 * Opening zoom: the file's thumbnail, laid out where the history gallery shows it, grows to the
 * screen's width below top.
 */
final class EnterGalleryAnimator implements GalleryAnimator {
    private final Presentation presentation;

    EnterGalleryAnimator(Presentation presentation) {
        this.presentation = presentation;
    }

    /** The screen's width over the thumbnail's, which must differ from 1. */
    private float scale(Rect thumbRect) {
        return (float) presentation.getResources().getDisplayMetrics().widthPixels / thumbRect.width();
    }

    @Override
    public ScaleAnimation createAnimation(Rect thumbRect, int top) {
        float scale = scale(thumbRect);
        // The pivot is the point that stays put while the view grows, chosen so the grown view's
        // corner lands at the left edge, at top.
        float pivotX = thumbRect.left / (scale - 1.0F) / thumbRect.width();
        float pivotY = (thumbRect.top - top) / (scale - 1.0F) / thumbRect.height();
        ScaleAnimation animation = new ScaleAnimation(1.0F, scale, 1.0F, scale,
                Animation.RELATIVE_TO_SELF, pivotX, Animation.RELATIVE_TO_SELF, pivotY);
        animation.setDuration(200);
        return animation;
    }

    /** Where the grown view is laid out once the zoom ends. */
    @Override
    public Rect getAnimatedRect(Rect thumbRect, int top) {
        float scale = scale(thumbRect);
        return new Rect(0, top, Math.round(thumbRect.width() * scale), top + Math.round(thumbRect.height() * scale));
    }
}
