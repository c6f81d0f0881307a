package unnamed;

/**
 * Decides whether a failed request is sent again: it waits out the next back-off interval and
 * says yes, or says no once the back-off has run out.
 */
public final class BackOffHandler {
    private final ExponentialBackOff backOff;

    public BackOffHandler(ExponentialBackOff backOff) {
        this.backOff = backOff;
    }

    public final boolean waitBeforeRetry() {
        long wait = backOff.nextBackOffMillis();
        if (wait < 0) {
            return false;
        }
        try {
            Thread.sleep(wait);
            return true;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
    }

    public final void reset() {
        backOff.reset();
    }
}
