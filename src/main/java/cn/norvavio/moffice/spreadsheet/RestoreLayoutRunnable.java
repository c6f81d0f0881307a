/*
 * Posted when the closing animation ends; it lays the gallery view out exactly over the owner's
 * screenRect.
 */
package cn.norvavio.moffice.spreadsheet;

final class RestoreLayoutRunnable implements Runnable {
    final CloseAnimationListener listener;

    RestoreLayoutRunnable(CloseAnimationListener left) {
        listener = left;
    }

    @Override
    public final void run() {
        ActivityRef.galleryTopView.layout(listener.runnable.owner.screenRect.left, listener.runnable.owner.screenRect.top, listener.runnable.owner.screenRect.right, listener.runnable.owner.screenRect.bottom);
    }
}
