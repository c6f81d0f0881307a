/*
 * Wraps an item with a due time for a delay queue, kept in milliseconds since this class was
 * loaded. A BackoffPolicy sets the delay: the constructor uses getMinDelay and reschedule uses
 * getMaxDelay.
 */
package unnamed;

import android.os.SystemClock;

import java.util.concurrent.Delayed;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

public final class DelayedItem<T> implements Delayed {
    private static final long bootTime;

    static {
        bootTime = SystemClock.elapsedRealtime();
    }

    private final T item;
    private long time;
    private final BackoffPolicy policy;

    /** a sequence number, for stable sorting. */
    private final long sequence;
    /**
     * Shared by every instance, so each new item gets a higher sequence than all items created
     * before it.
     */
    private static final AtomicLong sequencer = new AtomicLong(0);

    public DelayedItem(T item, BackoffPolicy policy) {
        this.item = item;
        this.policy = policy;

        // time is kept in milliseconds relative to class initialization
        long nw = policy.getMinDelay();

        // Example: created 5000 ms after bootTime with a delay of 2000 gives time 7000.
        this.time = (SystemClock.elapsedRealtime() - bootTime) + nw;

        this.sequence = sequencer.incrementAndGet();
    }

    public final void reschedule() {
        long networkDelay = policy.getMaxDelay();
        // Replaces the due time rather than adding to it, so the new delay counts from now.
        this.time = (SystemClock.elapsedRealtime() - bootTime) + networkDelay;
    }

    public final T getItem() {
        return item;
    }

    public final long getCurrentDelay() {
        return policy.getMinDelay();
    }

    @Override
    public final int compareTo(Delayed delayed) {
        if (this == delayed) {
            return 0;
        }

        if (delayed instanceof DelayedItem) {
            DelayedItem other = (DelayedItem) delayed;
            // Earlier due time sorts first. Equal times fall back to sequence, so the
            // earlier-created item wins and two distinct items never compare as 0.
            long diff = time - other.time;
            if (diff < 0) {
                return -1;
            } else if (diff > 0) {
                return 1;
            } else if (sequence < other.sequence) {
                return -1;
            } else {
                return 1;
            }
        } else {
            // For other Delayed types, only the remaining nanoseconds are compared.
            long d = (getDelay(TimeUnit.NANOSECONDS) - delayed.getDelay(TimeUnit.NANOSECONDS));
            return (d == 0) ? 0 : ((d < 0) ? -1 : 1);
        }
    }

    @Override
    public final long getDelay(TimeUnit unit) {
        // Negative once the due time has passed. With time 7000, a call at 6500 ms returns 500 ms.
        long d = time - (SystemClock.elapsedRealtime() - bootTime);
        return unit.convert(d, TimeUnit.MILLISECONDS);
    }
}
