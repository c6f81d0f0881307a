/*
 * Runnable that starts a ScaleAnimation, supplied when it is built, on galleryView when run.
 */
package cn.norvavio.moffice.writer;

import android.view.animation.ScaleAnimation;

final class StartGalleryAnimationRunnable implements Runnable {
    final Writer writer;
    final ScaleAnimation animation;

    StartGalleryAnimationRunnable(Writer writer, ScaleAnimation animation) {
        this.writer = writer;
        this.animation = animation;
    }

    @Override
    public final void run() {
        // The animation object is the one given to the constructor, so each instance starts the
        // same animation.
        writer.galleryView.startAnimation(this.animation);
    }
}
