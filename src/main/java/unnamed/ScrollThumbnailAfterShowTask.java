/*
 * Posted by ShowThumbnailTask after the bar's redraw request, to scroll the side bar to its
 * current page.
 */
package unnamed;

final class ScrollThumbnailAfterShowTask
        implements Runnable {
    ScrollThumbnailAfterShowTask(ShowThumbnailTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.panel.thumbnailSideBar.scrollToPage(task.panel.thumbnailSideBar.getCurrentPage());
    }

    final ShowThumbnailTask task;
}
