package unnamed;

import java.util.Date;
import java.util.List;

/**
 * Picks, among the records of the history gallery, the one viewed longest ago: the one to drop
 * when the gallery holds too many.
 */
public final class ViewTimeCalculator {

    /** A record's last view time. */
    public interface ViewTimeSample {
        Date getViewTime();
    }

    public static final class DatedViewTime implements ViewTimeSample {
        private final Date viewTime;

        public DatedViewTime(Date viewTime) {
            this.viewTime = viewTime;
        }

        @Override
        public Date getViewTime() {
            return viewTime;
        }
    }

    private ViewTimeCalculator() {
    }

    /**
     * Index of the sample viewed longest ago; a sample without a time counts as the oldest. -1
     * for no samples.
     */
    public static int computeScore(List<ViewTimeSample> samples) {
        int oldest = -1;
        long oldestTime = Long.MAX_VALUE;
        for (int i = 0; i < samples.size(); i++) {
            Date time = samples.get(i).getViewTime();
            long value = time == null ? Long.MIN_VALUE : time.getTime();
            if (oldest < 0 || value < oldestTime) {
                oldest = i;
                oldestTime = value;
            }
        }
        return oldest;
    }
}
