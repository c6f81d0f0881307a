package jp.velberia.officekdrive.writer;

import android.graphics.Rect;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import jp.velberia.officekdrive.documentmanager.history.GalleryAnimationSource;

import unnamed.DateUtil;

/**
 * Scales the writer's picture down to its history thumbnail when a document closes: the view is
 * laid out at the thumbnail grown to full width, then shrinks back onto the thumbnail.
 */
final class WriterGalleryAnimation implements GalleryAnimationSource {
    private final Writer writer;

    WriterGalleryAnimation(Writer writer) {
        this.writer = writer;
    }

    @Override
    public ScaleAnimation createAnimation(Rect rect, int top) {
        float scale = (float) DateUtil.getScreenWidth(writer) / rect.width();
        float pivotY = (rect.top - top) / (scale - 1.0F) / rect.height();
        ScaleAnimation animation = new ScaleAnimation(1.0F, 1.0F / scale, 1.0F, 1.0F / scale,
                Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, pivotY);
        animation.setDuration(200L);
        animation.setFillAfter(true);
        return animation;
    }

    @Override
    public Rect getLayoutRect(Rect rect, int top) {
        float scale = (float) DateUtil.getScreenWidth(writer) / rect.width();
        return new Rect(0, top, (int) (rect.width() * scale), top + (int) (rect.height() * scale));
    }
}
