/*
 * Runnable that calls refresh on the owner's current slide view each time it runs.
 */
package unnamed;

final class SlideViewRefresher implements Runnable {
    final PresentationController owner;

    SlideViewRefresher(PresentationController owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.viewHost.getSlideView().refresh();
    }
}
