/*
 * Runnable that lays out galleryView at the rectangle the scale-out animator derives from
 * galleryRect and a top offset.
 */
package cn.norvavio.moffice.writer;

import android.graphics.Rect;

final class GalleryLayoutRunnable implements Runnable {
    final Writer writer;
    final Rect galleryRect;
    final float topSpace;

    GalleryLayoutRunnable(Writer writer, Rect rect, float f) {
        this.writer = writer;
        this.galleryRect = rect;
        this.topSpace = f;
    }

    @Override
    public final void run() {
        // topSpace is truncated to an int before use, so 12.7 becomes 12; the rectangle returned
        // here is the one applied to galleryView.
        Rect layoutRect = writer.scaleOutAnimator.getLayoutRect(this.galleryRect, (int) this.topSpace);
        String tag = Writer.TAG;
        StringBuilder localStringBuilder = new StringBuilder();
        localStringBuilder.append("galleryRect:");
        localStringBuilder.append(this.galleryRect.toShortString());
        String tag2 = Writer.TAG;
        localStringBuilder = new StringBuilder();
        localStringBuilder.append("finish anim start topSpace:");
        localStringBuilder.append(this.topSpace);
        localStringBuilder.append(" layout:");
        localStringBuilder.append(layoutRect.toShortString());
        // Sets the view's bounds directly, bypassing the normal measure and layout pass.
        writer.galleryView.layout(layoutRect.left, layoutRect.top, layoutRect.right, layoutRect.bottom);
    }
}
