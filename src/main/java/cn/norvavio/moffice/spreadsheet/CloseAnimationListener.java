/*
 * Handles the end of the closing animation by posting a layout reset of the gallery view at once,
 * then finishing the activity 200 ms later.
 */
package cn.norvavio.moffice.spreadsheet;

import cn.norvavio.moffice.documentmanager.history.GalleryTopView;

final class CloseAnimationListener implements GalleryTopView.AnimationListener {
    final CloseAnimationRunnable runnable;

    CloseAnimationListener(CloseAnimationRunnable right) {
        runnable = right;
    }

    /**
     * Nothing needs to happen when the closing animation starts.
     */
    @Override
    public final void onAnimationStart() {
    }

    @Override
    public final void onAnimationEnd() {
        UiHandler.post(new RestoreLayoutRunnable(this));
        UiHandler.postDelayed(new FinishActivityRunnable(this), 200);
    }
}
