package cn.norvavio.base.log;

/**
 * The application's log. Errors and warnings go to the platform log with their exception;
 * trace() and debug() mark a point that was reached, and log the calling method at debug level.
 */
public final class Log {
    private static final String TAG = "moffice";

    private Log() {
    }

    public static void e(String tag, String message, Throwable throwable) {
        android.util.Log.e(tag == null ? TAG : tag, message, throwable);
    }

    public static void e(String tag, String message) {
        android.util.Log.e(tag == null ? TAG : tag, message);
    }

    public static void w(String tag, String message, Throwable throwable) {
        android.util.Log.w(tag == null ? TAG : tag, message, throwable);
    }

    /** Marks a handled failure path. */
    public static void trace() {
        logCaller("trace");
    }

    /** Marks a normal path worth following while debugging. */
    public static void debug() {
        logCaller("debug");
    }

    private static void logCaller(String kind) {
        if (android.util.Log.isLoggable(TAG, android.util.Log.DEBUG)) {
            StackTraceElement[] stack = new Throwable().getStackTrace();
            // 0 is logCaller, 1 is trace or debug, 2 is their caller
            String where = stack.length > 2 ? stack[2].toString() : "?";
            android.util.Log.d(TAG, kind + " at " + where);
        }
    }
}
