/*
 * Backoff policy whose delay starts at minDelay and grows by growthFactor on each getMaxDelay call
 * until it reaches maxDelay. getMinDelay reads the current delay without changing it.
 */
package unnamed;

public final class ExponentialBackoff implements BackoffPolicy {
    private long currentDelay;

    private final long minDelay;
    private final long maxDelay;
    private final double jitterRatio;
    private final double growthFactor;

    public ExponentialBackoff(
            int minDelay, int maxDelay, double jitterRatio, double growthFactor) {
        this.minDelay = minDelay;
        this.maxDelay = maxDelay;
        this.jitterRatio = jitterRatio;
        this.growthFactor = growthFactor;

        this.currentDelay = minDelay;
    }

    @Override
    public final long getMinDelay() {
        return currentDelay;
    }

    // Returns the current delay with random jitter, then grows the delay up to the maximum.
    @Override
    public final long getMaxDelay() {
        double jitter = Math.random();
        long d = currentDelay;

        double j = jitterRatio * d;
        double from = d - j;

        // The range runs from d - j up to just under d + j + 1. With d 1000 and jitterRatio 0.5,
        // the result falls between 500 and 1500.
        long randomDelay = (long) ((j + d - from + 1.0) * jitter + from);

        // With min 1000, max 10000 and factor 2, the delays run 1000, 2000, 4000, 8000, then 10000
        // from then on. The multiplication truncates to long.
        if (currentDelay >= (maxDelay / growthFactor)) {
            currentDelay = maxDelay;
        } else {
            currentDelay *= growthFactor;
        }

        return randomDelay;
    }
}
