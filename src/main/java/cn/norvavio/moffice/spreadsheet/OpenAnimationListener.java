/*
 * Watches the opening animation on the gallery view: it lets the viewer draw again when the
 * animation starts, and when it ends it clears the animation and posts OpenAnimationEndRunnable.
 */
package cn.norvavio.moffice.spreadsheet;

import cn.norvavio.moffice.documentmanager.history.GalleryTopView;

final class OpenAnimationListener implements GalleryTopView.AnimationListener {
    final OpenAnimationRunnable openRunnable;

    OpenAnimationListener(OpenAnimationRunnable right) {
        openRunnable = right;
    }

    @Override
    public final void onAnimationEnd() {
        // The animation is cleared here, before the end runnable lays the view out at its final
        // rectangle.
        ActivityRef.galleryTopView.clearAnimation();
        UiHandler.post(new OpenAnimationEndRunnable(this));
    }

    @Override
    public final void onAnimationStart() {
        ActivityRef.viewer.setWillNotDraw(false);
    }
}
