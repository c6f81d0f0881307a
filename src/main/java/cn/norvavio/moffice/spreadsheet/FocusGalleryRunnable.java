/*
 * Posted after the opening animation ends; it marks the viewer as not drawing its own content and
 * gives it input focus.
 */
package cn.norvavio.moffice.spreadsheet;

final class FocusGalleryRunnable implements Runnable {
    final OpenAnimationEndRunnable endRunnable;

    FocusGalleryRunnable(OpenAnimationEndRunnable right) {
        endRunnable = right;
    }

    @Override
    public final void run() {
        ActivityRef.viewer.setWillNotDraw(true);
        ActivityRef.viewer.requestFocus();
    }
}
