/*
 * Starts the given scale animation on the helper's image. ZoomInRunnable posts it, so the start
 * happens in a later Handler message.
 */
package unnamed;

import android.view.animation.ScaleAnimation;

final class ZoomStartRunnable implements Runnable {
    final ScaleAnimation scaleAnimation;
    final ZoomAnimHelper helper;

    ZoomStartRunnable(ZoomAnimHelper helper, ScaleAnimation scaleAnimation) {
        this.helper = helper;
        this.scaleAnimation = scaleAnimation;
    }

    public final void run() {
        this.helper.animImage.startAnimation(this.scaleAnimation);
    }
}
