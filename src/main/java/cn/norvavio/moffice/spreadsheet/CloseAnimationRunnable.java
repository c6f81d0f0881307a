/*
 * Starts the closing transition: lays the gallery view out at restoreAnimator's end rectangle,
 * shows it while hiding the viewer and any visible title or tab bar, then plays restoreAnimator's
 * scale animation on it.
 */
package cn.norvavio.moffice.spreadsheet;

import android.graphics.Rect;
import android.view.View;
import android.view.animation.ScaleAnimation;

final class CloseAnimationRunnable implements Runnable {
    /**
     * Vertical offset from computeTopOffset; it is cast to int for each animator call.
     */
    final float topOffset;
    final ImageTransitionHelper owner;

    CloseAnimationRunnable(ImageTransitionHelper left, float right) {
        owner = left;
        topOffset = right;
    }

    @Override
    public final void run() {
        Rect rect = owner.restoreAnimator.getEndRect(owner.screenRect, (int) topOffset);
        ActivityRef.galleryTopView.layout(rect.left, rect.top, rect.right, rect.bottom);
        ActivityRef.galleryTopView.setVisibility(View.VISIBLE);
        ActivityRef.viewer.setVisibility(View.INVISIBLE);
        if (ActivityRef.titleBar.getVisibility() == View.VISIBLE) {
            ActivityRef.titleBar.setVisibility(View.INVISIBLE);
        }
        if (ActivityRef.tabBar.getVisibility() == View.VISIBLE) {
            ActivityRef.tabBar.setVisibility(View.INVISIBLE);
        }
        ScaleAnimation openAnimation = owner.restoreAnimator.createAnimation(owner.screenRect, (int) topOffset);
        ActivityRef.galleryTopView.startAnimation(openAnimation);
        // Its end callback posts RestoreLayoutRunnable and FinishActivityRunnable, so the activity
        // finishes only after this animation ends.
        ActivityRef.galleryTopView.setOnGalleryTopAnimationListener(new CloseAnimationListener(this));
    }
}
