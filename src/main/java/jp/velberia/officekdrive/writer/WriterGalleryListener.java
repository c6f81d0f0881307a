package jp.velberia.officekdrive.writer;

import android.graphics.Rect;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import jp.velberia.officekdrive.documentmanager.history.GalleryAnimationSource;

import unnamed.DateUtil;

/** Scales the history thumbnail up to the writer's full width when a document opens. */
final class WriterGalleryListener implements GalleryAnimationSource {
    private final Writer writer;

    WriterGalleryListener(Writer writer) {
        this.writer = writer;
    }

    @Override
    public ScaleAnimation createAnimation(Rect rect, int top) {
        float scale = (float) DateUtil.getScreenWidth(writer) / rect.width();
        // The pivot is the fraction of the thumbnail's height that keeps its top edge landing on
        // top after growing by scale: rect.top - f * height * (scale - 1) = top.
        float pivotY = (rect.top - top) / (scale - 1.0F) / rect.height();
        ScaleAnimation animation = new ScaleAnimation(1.0F, scale, 1.0F, scale,
                Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, pivotY);
        animation.setDuration(200L);
        return animation;
    }

    /** The thumbnail scaled to the screen's width, left-aligned and starting at top. */
    @Override
    public Rect getLayoutRect(Rect rect, int top) {
        float scale = (float) DateUtil.getScreenWidth(writer) / rect.width();
        return new Rect(0, top, (int) (rect.width() * scale), top + (int) (rect.height() * scale));
    }
}
