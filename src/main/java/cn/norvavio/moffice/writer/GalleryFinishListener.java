/*
 * Listener for the end of a gallery animation that puts galleryView back at a given rectangle and
 * then closes the document. Nothing happens when the animation starts.
 */
package cn.norvavio.moffice.writer;

import android.graphics.Rect;

import cn.norvavio.moffice.documentmanager.history.GalleryTopView;

final class GalleryFinishListener implements GalleryTopView.GalleryAnimationListener{
    final Writer writer;
    final Rect galleryRect;

    GalleryFinishListener(Writer writer, Rect rect) {
        this.writer = writer;
        this.galleryRect = rect;
    }

    @Override
    public final void onAnimationEnd() {
        // Both runnables go on galleryView's queue in this order, so the view is laid out at the
        // full galleryRect before closeDocument runs.
        this.writer.galleryView.post(new Runnable() {

            @Override
            public final void run() {
                String tag = Writer.TAG;
                StringBuilder localStringBuilder = new StringBuilder();
                localStringBuilder.append("finish anim finish layout rect: ");
                localStringBuilder.append(GalleryFinishListener.this.galleryRect.toShortString());
                // Uses the stored rectangle's edges directly, for example left 0, top 50, right
                // 480, bottom 800.
                writer.galleryView.layout(GalleryFinishListener.this.galleryRect.left,
                        GalleryFinishListener.this.galleryRect.top,
                        GalleryFinishListener.this.galleryRect.right,
                        GalleryFinishListener.this.galleryRect.bottom);
            }
        });
        this.writer.galleryView.post(new Runnable() {

            @Override
            public final void run() {
                writer.closeDocument();
            }
        });
    }

    @Override
    public final void onAnimationStart() {
    }
}
