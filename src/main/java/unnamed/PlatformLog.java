/*
 * Forwards debug, error and info messages, each with a tag, to one static LogSink, which setSink
 * must set before the first log call.
 */
package unnamed;

/**
 * 输出日志
 *
 */
public final class PlatformLog {
	private static LogSink sink;
	public static boolean enabled = false;

	public static void setSink(LogSink s) {
		sink = s;
	}

	public static void debug(String tag, String msg) {
		sink.debug(tag, msg);
	}

	public static void error(String tag, String msg) {
		sink.error(tag, msg);
	}

	public static void info(String tag, String msg) {
		sink.info(tag, msg);
	}
}
