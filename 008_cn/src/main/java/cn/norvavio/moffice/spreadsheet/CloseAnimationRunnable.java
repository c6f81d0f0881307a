package cn.norvavio.moffice.spreadsheet;

import android.graphics.Rect;
import android.view.animation.ScaleAnimation;

/**
 * Lays the gallery view out full width, hides the grid and the bars, then shrinks the view to the
 * thumbnail.
 */
final class CloseAnimationRunnable implements Runnable {
    final float topOffset;
    final ImageTransitionHelper owner;

    CloseAnimationRunnable(ImageTransitionHelper left, float right) {
        owner = left;
        topOffset = right;
    }

    @Override
    public final void run() {
        Rect rect = owner.restoreAnimator.getEndRect(owner.screenRect, (int) topOffset);
        SheetViews.galleryTopView.layout(rect.left, rect.top, rect.right, rect.bottom);
        SheetViews.galleryTopView.setVisibility(0);
        SheetViews.gridView.setVisibility(4);
        // Bars are only made invisible if they are visible; gone bars stay gone.
        if (SheetViews.titleBar.getVisibility() == 0) {
            SheetViews.titleBar.setVisibility(4);
        }
        if (SheetViews.tabBar.getVisibility() == 0) {
            SheetViews.tabBar.setVisibility(4);
        }
        ScaleAnimation openAnimation = owner.restoreAnimator.createAnimation(owner.screenRect, (int) topOffset);
        SheetViews.galleryTopView.startAnimation(openAnimation);
        SheetViews.galleryTopView.setOnGalleryTopAnimationListener(new CloseAnimationListener(this));
    }
}
