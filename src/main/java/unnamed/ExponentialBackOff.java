package unnamed;

import java.util.Random;

/**
 * Exponential back-off: each wait is the last one times the multiplier, up to the largest
 * interval, spread at random by the randomization factor; once the elapsed time passes the limit
 * nextBackOffMillis gives -1 (stop).
 */
public final class ExponentialBackOff {
    private final int initialIntervalMillis;
    private final int maxIntervalMillis;
    private final int maxElapsedTimeMillis;
    private final double multiplier;
    private final double randomizationFactor;
    private final Random random = new Random();
    private int currentIntervalMillis;
    private long startNanos;

    ExponentialBackOff(Builder builder) {
        this.initialIntervalMillis = builder.initialIntervalMillis;
        this.maxIntervalMillis = builder.maxIntervalMillis;
        this.maxElapsedTimeMillis = builder.maxElapsedTimeMillis;
        this.multiplier = builder.multiplier;
        this.randomizationFactor = builder.randomizationFactor;
        reset();
    }

    public final void reset() {
        this.currentIntervalMillis = initialIntervalMillis;
        this.startNanos = System.nanoTime();
    }

    public final long nextBackOffMillis() {
        if ((System.nanoTime() - startNanos) / 1000000L > maxElapsedTimeMillis) {
            return -1;
        }
        double delta = randomizationFactor * currentIntervalMillis;
        double min = currentIntervalMillis - delta;
        double max = currentIntervalMillis + delta;
        long wait = (long) (min + random.nextDouble() * (max - min + 1));
        if (currentIntervalMillis >= maxIntervalMillis / multiplier) {
            currentIntervalMillis = maxIntervalMillis;
        } else {
            currentIntervalMillis = (int) (currentIntervalMillis * multiplier);
        }
        return wait;
    }

    /** Builder: the initial and largest interval, the time limit, the multiplier and the randomization. */
    public static final class Builder {
        public int initialIntervalMillis = 500;
        public int maxIntervalMillis = 60000;
        public int maxElapsedTimeMillis = 900000;
        public double multiplier = 1.5d;
        public double randomizationFactor = 0.5d;

        public final ExponentialBackOff build() {
            return new ExponentialBackOff(this);
        }
    }
}
