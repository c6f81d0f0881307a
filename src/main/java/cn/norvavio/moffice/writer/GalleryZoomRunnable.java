/*
 * Runnable that plays the scale-in animation on galleryView and then runs the cleanup steps once
 * the animation ends.
 */
package cn.norvavio.moffice.writer;

import android.graphics.Rect;
import android.view.View;

import cn.norvavio.moffice.documentmanager.history.GalleryTopView;

final class GalleryZoomRunnable implements Runnable {
    final Writer writer;
    final Rect galleryRect;
    final float topSpace;
    final Runnable onFinish;

    GalleryZoomRunnable(Writer writer, Rect rect, float topSpace,
            Runnable onFinish) {
        this.writer = writer;
        this.galleryRect = rect;
        this.topSpace = topSpace;
        this.onFinish = onFinish;
    }

    @Override
    public final void run() {
        // With no scaleInAnimator, nothing is started and no listener is set, so onFinish never
        // runs.
        if (writer.scaleInAnimator != null) {
            // The listener is set before the animation starts, so the end callback is in place for
            // this run.
            writer.galleryView
                    .setOnGalleryTopAnimationListener(new GalleryTopView.GalleryAnimationListener() {

                        @Override
                        public final void onAnimationEnd() {
                            // Clears the finished animation before the queued relayout below sets
                            // the view's final bounds.
                            writer.galleryView.clearAnimation();
                            // Five runnables are posted in order on galleryView's queue: final
                            // layout, onFinish, hiding the background, releasing the bitmap and
                            // clearing the animation state. Each one therefore runs after the
                            // previous one.
                            writer.galleryView
                                    .post(new Runnable() {
                                        @Override
                                        public final void run() {
                                            // Checked again because the animator can change
                                            // between the post and the run; when it is null, the
                                            // layout step is skipped and the later steps still
                                            // run.
                                            if (writer.scaleInAnimator != null) {
                                                // Same rectangle and truncated top offset as were
                                                // given to createAnimation, so the layout matches
                                                // where the animation ended.
                                                Rect rect = writer.scaleInAnimator
                                                        .getLayoutRect(GalleryZoomRunnable.this.galleryRect,
                                                                (int) GalleryZoomRunnable.this.topSpace);
                                                writer.galleryView.layout(
                                                        rect.left, rect.top,
                                                        rect.right,
                                                        rect.bottom);
                                            }
                                        }
                                    });
                            writer.galleryView.post(new Runnable() {

                                @Override
                                public void run() {
                                    // onFinish is optional; null simply skips this step.
                                    if (onFinish != null) {
                                        onFinish.run();
                                    }
                                }
                            });
                            writer.galleryView.post(new Runnable() {
                                @Override
                                public final void run() {
                                    writer.animBackground
                                            .setVisibility(View.INVISIBLE);
                                }
                            });
                            writer.galleryView.post(new Runnable() {
                                @Override
                                public void run() {
                                    writer.releaseBitmap();
                                }
                            });
                            writer.galleryView.post(new Runnable() {

                                @Override
                                public final void run() {
                                    // Runs last, so the animation state is cleared only after the
                                    // bitmap has been released.
                                    writer.setAnimState(false);
                                }
                            });
                        }

                        @Override
                        public final void onAnimationStart() {
                        }
                    });
            // The animation starts from the stored rectangle, with topSpace truncated to an int.
            writer.galleryView.startAnimation(writer.scaleInAnimator.createAnimation(
                    this.galleryRect, (int) this.topSpace));
        }
    }
}
