package cn.norvavio.moffice.spreadsheet;

import cn.norvavio.moffice.OfficeApp;

/**
 * Syncs title and tab bar with the title bar setting, then starts the grow animation from the
 * thumbnail rectangle.
 */
final class OpenAnimationRunnable implements Runnable {
    final float topOffset;
    final ImageTransitionHelper owner;

    OpenAnimationRunnable(ImageTransitionHelper left, float right) {
        owner = left;
        topOffset = right;
    }

    @Override
    public final void run() {
        SheetViews.titleBar.setVisibility(OfficeApp.getInstance().isTitleBarShown() ? 0 : 8);
        SheetViews.setTitleBarShown(OfficeApp.getInstance().isTitleBarShown());
        // The tab bar moves to the top only when the title bar is gone (visibility 8).
        SheetViews.tabBar.setAtTop(SheetViews.titleBar.getVisibility() == 8);
        SheetViews.galleryTopView.setOnGalleryTopAnimationListener(new OpenAnimationListener(this));
        SheetViews.galleryTopView.startAnimation(owner.galleryAnimator.createAnimation(owner.screenRect, (int) topOffset));
    }
}
