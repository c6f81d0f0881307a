/*
 * Passed to the bar's expand call; it requests a redraw and then posts a scroll of the side bar to
 * its current page.
 */
package unnamed;

final class ShowThumbnailTask
        implements Runnable {
    ShowThumbnailTask(ReaderPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void run() {
        panel.thumbnailBar.invalidate();
        panel.thumbnailBar.getHandler().post(new ScrollThumbnailAfterShowTask(this));
    }

    final ReaderPanel panel;
}
