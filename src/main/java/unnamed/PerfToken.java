/*
 * Start record passed from PerfCounters.startTiming to stopTiming: the category and its start time
 * in milliseconds.
 */
package unnamed;

public final class PerfToken {
    public PerfCategory category;
    public long startTime;
    public PerfToken(PerfCategory category, long startTime) {
        this.category = category;
        this.startTime = startTime;
    }
};
