package unnamed;

import cn.norvavio.moffice.spreadsheet.AnalyticsLogger;

/**
 * The spreadsheet's click and page counters: every key goes to the app's event tracking.
 */
public final class ClickStatReporter {
    private ClickStatReporter() {
    }

    public static void report(String key) {
        AnalyticsLogger.logEvent(key);
    }

    /** The time is when the action began; the key alone is counted. */
    public static void report(String key, long timeMillis) {
        report(key);
    }

    public static void reportAction(String key) {
        report(key);
    }

    public static void reportClick(String key) {
        report(key);
    }

    public static void reportEvent(String key) {
        report(key);
    }

    public static void reportPage(String key) {
        report(key);
    }

    public static void reportPath(String key) {
        report(key);
    }
}
