/*
 * Process-wide timing statistics. startTiming hands out a PerfToken only when enabled is set and
 * the category is tracked, and stopTiming adds the elapsed milliseconds to that category's
 * counter. dumpCounters logs each category that has been stopped at least once.
 */
package unnamed;

public final class PerfCounters {
    public static String TAG = "PC";
    /**
     * Off by default; while false, no tokens are made and nothing is counted.
     */
    public static boolean enabled = false;
    private static Counter[] counters = new Counter[PerfCategory.values().length];
    public static void dumpCounters() {
        if (enabled) {
            PlatformLog.info(TAG, "********************Performance Counter Statistics********************");
            for (int i = 0; i < counters.length; ++i) {
                if (counters[i] != null) {
                    PlatformLog.info(TAG, String.format("*%s: Count-%d, Elapsed-%d\n", PerfCategory.values()[i].getTag(), counters[i].count, counters[i].elapsed));
                }
            }
            PlatformLog.info(TAG, String.format("**********************************************"));
        }
    }
    public static PerfToken startTiming(PerfCategory category) {
        PerfToken token = null;
        if (enabled && category.isTracked()) {
            token = new PerfToken(category, System.currentTimeMillis());
        }
        // Returns null when disabled or untracked; stopTiming ignores a null token, so callers can
        // always pair the two calls.
        return token;
    }
    public static void stopTiming(PerfToken token) {
        if (enabled && token != null) {
            long elapsed = System.currentTimeMillis() - token.startTime;
            int index = token.category.ordinal();
            Counter counter = counters[index];
            // Counters are made on a category's first stop, so categories never stopped stay null
            // and are skipped by dumpCounters.
            if (counter == null) {
                counter = new Counter();
                counters[index] = counter;
            }
            // Example: stops after 12 ms and 30 ms leave count 2 and elapsed 42.
            counter.count += 1;
            counter.elapsed += elapsed;
        }
    }
    private static final class Counter {
        int count;
        int elapsed;
    }
}
