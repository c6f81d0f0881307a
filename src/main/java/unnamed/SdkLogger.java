package unnamed;

import android.util.Log;

import java.util.Locale;

/**
 * Logger for the SDK
 */
public class SdkLogger {

    /**
     * Print a "verbose" log
     *
     * @param pattern Log pattern which will be parsed by {@link String#format(String, Object...)}.
     * @param args    Format arguments.
     */
    public static void verbose(String pattern, Object... args) {
        logInternal(0, pattern, args, null);
    }

    /**
     * Print a "debug" log
     *
     * @param pattern Log pattern which will be parsed by {@link String#format(String, Object...)}.
     * @param args    Format arguments.
     */
    public static void debug(String pattern, Object... args) {
        logInternal(1, pattern, args, null);
    }

    /**
     * Print an "error" log
     *
     * @param pattern Log pattern which will be parsed by {@link String#format(String, Object...)}.
     * @param args    Format arguments.
     */
    public static void error(String pattern, Object... args) {
        logInternal(2, pattern, args, null);
    }

    /**
     * Print an "error" log with a {@link Throwable}.
     *
     * @param throwable {@link Throwable} instance for printing it's stacktrace.
     * @param pattern   Log pattern which will be parsed by {@link String#format(String, Object...)}.
     * @param args      Format arguments.
     */
    public static void errorWithCause(Throwable throwable, String pattern, Object... args) {
        logInternal(2, pattern, args, throwable);
    }

    //!!! -------Private helpers--------

    private static void logInternal(int logLevel, String pattern, Object[] args, Throwable throwable) {
        // Only levels at or above the configured threshold are printed.
        if (logLevel >= CacheSettings.getInstance().getMaxCount()) {
            final LogPrinter printer = (customPrinter != null)
                    ? customPrinter : PrinterHolder.defaultPrinter;

            String message = pattern;
            // The varargs methods pass an empty array when called without arguments, so format
            // still runs. A literal % in a pattern must be written %%.
            if (args != null) {
                message = String.format(Locale.US, message, args);
            }

            int lineNumber = -1;
            String cls = "<unknown>", method = "<unknown>";

            // To get caller context of the log, we need to know the stack and
            // find the first callstack from the callers.
            Throwable tracer = new Throwable().fillInStackTrace();
            final StackTraceElement[] stackTrace = tracer.getStackTrace();
            // Skip the logger's own frames to find the caller.
            for (int idx = 3; idx < stackTrace.length; idx++) {
                String className = stackTrace[idx].getClassName();
                if (SdkLogger.class.getName().equals(className)) {
                    continue;
                }

                // Drops the package and any outer class, e.g. "a.b.Outer$Inner" gives "Inner".
                String simpleName = className.substring(className.lastIndexOf('.') + 1);
                simpleName = simpleName.substring(simpleName.lastIndexOf('$') + 1);
                method = simpleName + "." + stackTrace[idx].getMethodName();
                lineNumber = stackTrace[idx].getLineNumber();
                // cls holds the source file name, not a class name.
                cls = stackTrace[idx].getFileName();

                break;
            }

            // E.g. "[12] Foo.bar(Foo.java:40): hello". If no frame matched, it shows "<unknown>"
            // and -1.
            message = String.format(Locale.US,
                    "[%d] %s(%s:%d): %s",
                    Thread.currentThread().getId(), method, cls, lineNumber, message);
            if (throwable != null) {
                message += '\n' + Log.getStackTraceString(throwable);
            }

            printer.log(logLevel, TAG, message);
        }
    }

    /**
     * A non-null printer replaces the default. Volatile, so a printer set on one thread is seen by
     * all.
     */
    private static volatile LogPrinter customPrinter;

    private static final String TAG = "qingsdk";

    /**
     * The default printer is created on first use only.
     */
    static final class PrinterHolder {
        public static LogPrinter defaultPrinter = new AndroidLogPrinter();
    }
}
