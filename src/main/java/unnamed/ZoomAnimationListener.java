/*
 * Finishes a zoom by running the stop callback and clearing the image's animation. This happens 50
 * ms after the animation ends, and also duration plus 100 ms after it starts if the helper is
 * still marked animating.
 */
package unnamed;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

final class ZoomAnimationListener implements Animation.AnimationListener {
    final Runnable onStop;
    final ScaleAnimation scaleAnimation;
    final ZoomAnimHelper helper;

    ZoomAnimationListener(ZoomAnimHelper helper, Runnable runnable, ScaleAnimation scaleAnimation) {
        this.helper = helper;
        this.onStop = runnable;
        this.scaleAnimation = scaleAnimation;
    }

    public final void onAnimationStart(Animation animation) {
        this.helper.mHandler.postDelayed(new Runnable() {
            public final void run() {
                // When onStop clears helper.animating, as ZoomInRunnable's does, this later check
                // skips the callback if the end path already ran.
                if (helper.animating) {
                    if (ZoomAnimationListener.this.onStop != null) {
                        ZoomAnimationListener.this.onStop.run();
                    }
                    helper.animImage.clearAnimation();
                }
            }
        }, this.scaleAnimation.getDuration() + 100);
    }

    public final void onAnimationRepeat(Animation animation) {
    }

    public final void onAnimationEnd(Animation animation) {
        // Unlike the start path, this runs without checking animating.
        this.helper.mHandler.postDelayed(new Runnable() {
            public final void run() {
                if (ZoomAnimationListener.this.onStop != null) {
                    ZoomAnimationListener.this.onStop.run();
                }
                helper.animImage.clearAnimation();
            }
        }, 50);
    }
}
