/*
 * Base for timed animations: it stores a target, a duration defaulting to 150 ms and a start time,
 * while subclasses compute progress in update and set finished.
 */
package unnamed;

import android.os.SystemClock;

/**
 * Time-based animation driven by ItemListController. startTime uses SystemClock.uptimeMillis, so
 * update() callers must pass time from the same clock.
 */
public abstract class TimedAnimation
{
    protected boolean finished;
    protected long duration;
    protected ItemListController target;
    protected long startTime;

    public TimedAnimation(final ItemListController target) {
        this.duration = 150L;
        this.target = target;
        this.startTime = SystemClock.uptimeMillis();
    }

    public static float cosineEase(final float progress) {
        // Eases from 0 to 1 with slow ends: progress 0 gives (cos pi)/2 + 0.5 = 0, 0.5 gives 0.5
        // and 1 gives 1.
        return (float)(Math.cos((1.0f + progress) * 3.141592653589793) / 2.0) + 0.5f;
    }

    public final void setDuration(final long duration) {
        this.duration = duration;
    }

    public final void setStartTime(final long startTime) {
        this.startTime = startTime;
    }

    public void update(final float time) {
    }

    public final boolean isFinished() {
        return this.finished;
    }

    public void onEnd() {
    }
}
