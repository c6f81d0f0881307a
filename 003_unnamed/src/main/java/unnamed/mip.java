package unnamed;

import java.util.Random;

/**
 * Exponential back-off: each wait is the last one times the multiplier, up to the largest
 * interval, spread at random by the randomization factor; once the elapsed time passes the limit
 * nextBackOffMillis gives -1 (stop).
 */
public final class mip {
    private final int initialIntervalMillis;
    private final int maxIntervalMillis;
    private final int maxElapsedTimeMillis;
    private final double multiplier;
    private final double randomizationFactor;
    private final Random random = new Random();
    private int currentIntervalMillis;
    private long startNanos;

    mip(a builder) {
        this.initialIntervalMillis = builder.nwV;
        this.maxIntervalMillis = builder.nwY;
        this.maxElapsedTimeMillis = builder.nwW;
        this.multiplier = builder.mvd;
        this.randomizationFactor = builder.mvc;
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

    /** Builder: initial interval (nwV), largest interval (nwY), time limit (nwW), multiplier (mvd), randomization (mvc). */
    public static final class a {
        public int nwV = 500;
        public int nwY = 60000;
        public int nwW = 900000;
        public double mvd = 1.5d;
        public double mvc = 0.5d;

        public final mip cTg() {
            return new mip(this);
        }
    }
}
