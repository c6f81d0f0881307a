/*
 * Measures how long application start takes, using the uptime clock. The constructor starts
 * timing, recordFirstElapsed stops it and keeps the interval, and reportFirstElapsed sends that
 * interval to analytics.
 */
package unnamed;

import android.os.SystemClock;

import cn.norvavio.moffice.OfficeApp;

public final class AppStartTimer {
    private final BuildConfig timer;
    private long firstElapsed;
    private OfficeApp app;

    public AppStartTimer(OfficeApp officeApp) {
        timer = new BuildConfig();
        app = officeApp;
        resetTimer();
    }

    public final void resetTimer() {
        timer.lastModified = SystemClock.uptimeMillis();
        timer.isDirty = true;
    }

    /**
     * Takes the end time and returns end minus start. Both readings come from
     * SystemClock.uptimeMillis.
     */
    public final long stop() {
        timer.size = SystemClock.uptimeMillis();
        timer.isDirty = false;
        if (timer.isDirty) {
            return System.currentTimeMillis() - timer.lastModified;
        } else {
            return timer.size - timer.lastModified;
        }
    }

    public final void recordFirstElapsed() {
        firstElapsed = stop();
    }

    public final void reportFirstElapsed() {
        // The field starts at 0, so nothing is reported before recordFirstElapsed has run or when
        // the interval is 0 ms.
        if (firstElapsed > 0) {
            app.trackEventWithLabel(app, "app_start_first_time", "elapsed", firstElapsed);
        }
    }
}
