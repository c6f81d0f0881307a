/*
 * Owns a slideshow's timing thread, creating it lazily on start and dropping it on stop.
 */
package unnamed;

public final class SlideshowController {
    private TimingThread ticker;
    private SlideshowTarget target;
    private Refreshable refresher;

    public SlideshowController(SlideshowTarget slideshowTarget, Refreshable refreshable) {
        this.target = slideshowTarget;
        this.refresher = refreshable;
    }

    public final SlideshowTarget getTarget() {
        return this.target;
    }

    public final int getPlaybackPosition() {
        // Reads from the current ticker, so it is valid only between start() and stop().
        return this.ticker.fetchPendingSteps();
    }

    public final void start() {
        if (this.ticker == null) {
            this.ticker = new TimingThread(this.target, this.refresher);
        }
        this.ticker.start();
    }

    /**
     * A stopped thread is discarded, so a later start() builds a fresh one.
     */
    public final void stop() {
        if (this.ticker != null) {
            this.ticker.requestStop();
            this.ticker = null;
        }
    }
}
