/*
 * Starts the opening transition: sets the title bar's visibility from the app setting, places the
 * tab bar at the top when the title bar is gone, then plays galleryAnimator on the gallery view.
 */
package cn.norvavio.moffice.spreadsheet;

import android.view.View;
import cn.norvavio.moffice.OfficeApp;

final class OpenAnimationRunnable implements Runnable {
    final float topOffset;
    final ImageTransitionHelper owner;

    OpenAnimationRunnable(ImageTransitionHelper left, float right) {
        owner = left;
        topOffset = right;
    }

    @Override
    public final void run() {
        ActivityRef.titleBar.setVisibility(OfficeApp.getInstance().isShowBar() ? View.VISIBLE : View.GONE);
        ActivityRef.setTitleBarShown(OfficeApp.getInstance().isShowBar());
        // This reads the visibility set two lines above, so the title bar must be updated first.
        ActivityRef.tabBar.setAtTop(ActivityRef.titleBar.getVisibility() == View.GONE);
        ActivityRef.galleryTopView.setOnGalleryTopAnimationListener(new OpenAnimationListener(this));
        ActivityRef.galleryTopView.startAnimation(owner.galleryAnimator.createAnimation(owner.screenRect, (int) topOffset));
    }
}
