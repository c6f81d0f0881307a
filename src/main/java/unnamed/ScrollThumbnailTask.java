/*
 * Posted when the top bar is shown without animation, to scroll the side bar to its current page
 * on a later pass.
 */
package unnamed;

final class ScrollThumbnailTask
        implements Runnable {
    ScrollThumbnailTask(ReaderPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void run() {
        panel.thumbnailSideBar.scrollToPage(panel.thumbnailSideBar.getCurrentPage());
    }

    final ReaderPanel panel;
}
