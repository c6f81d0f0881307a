/*
 * Throttles a task so it runs at most once per interval on a handler's looper. Calling run
 * requests an execution, and further requests while one is pending are dropped. The inner runnable
 * checks the time since the last execution and reposts itself for the remainder when it is too
 * soon; otherwise it runs the task and records the time. With restartOnRun, each request resets
 * that time, so the task runs only after requests stop for a full interval.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public final class ThrottledTask implements Runnable {
    Runnable task;
    int intervalMillis;
    /**
     * Volatile because run may be called from threads other than the handler's.
     */
    volatile boolean scheduled;
    long lastRunTime;
    private boolean restartOnRun;
    private android.os.Handler mHandler;
    private Runnable runnable = new Runnable() { // from class: unnamed.ThrottledTask.1
        @Override // java.lang.Runnable
        public final void run() {
            ThrottledTask.this.scheduled = false;
            ThrottledTask throttledTask = ThrottledTask.this;
            long uptimeMillis = SystemClock.uptimeMillis();
            long abs = Math.abs(uptimeMillis - throttledTask.lastRunTime);
            if (abs < throttledTask.intervalMillis) {
                // Example: with a 500 ms interval, a last run at 1000 and a check at 1300, the
                // difference 300 is under 500, so the check is reposted 200 ms later.
                throttledTask.schedule(throttledTask.intervalMillis - abs);
                return;
            }
            throttledTask.task.run();
            throttledTask.lastRunTime = uptimeMillis;
        }
    };

    public ThrottledTask(Runnable runnable, int i, boolean z) {
        this(runnable, i, z, Looper.getMainLooper());
    }

    public ThrottledTask(Runnable runnable, int i, boolean z, Looper looper) {
        this.task = runnable;
        this.intervalMillis = i;
        this.restartOnRun = z;
        // Starting the clock at construction makes even the first request wait a full interval.
        this.lastRunTime = SystemClock.uptimeMillis();
        this.mHandler = new android.os.Handler(looper);
    }

    public final void dispose() {
        if (this.scheduled) {
            this.mHandler.removeCallbacks(this.runnable);
            this.scheduled = false;
        }
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (this.restartOnRun) {
            // Example with a 500 ms interval: requests at 0 and 300 set the time to 300, so the
            // check at 500 reposts and the task runs at 800.
            this.lastRunTime = SystemClock.uptimeMillis();
        }
        schedule(this.intervalMillis);
    }

    void schedule(long j) {
        if (!this.scheduled) {
            this.scheduled = true;
            this.mHandler.postDelayed(this.runnable, j);
        }
    }
}
