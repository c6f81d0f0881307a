/*
 * Timing and message log calls placed around launch and join steps; logMessage and logError have
 * empty bodies, and the other four pad the tag to 50 columns and follow it with either a formatted
 * timestamp or a raw millisecond count.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Timing helpers; the formatted text is not written anywhere.
 */
public final class TimingLog {

	static final SimpleDateFormat timeFormat = new SimpleDateFormat(
			"yyyy/MM/dd HH:mm:ss.SSS", Locale.CHINA);

	public static void logMessage(String ms) {
	}

	public static void logError(String tag, Throwable t) {
	}

	public static void logDateTime(String tag, long date) {
		String.format("%-50s %s", tag, timeFormat.format(date));
	}

	public static void logElapsedTime(String tag, long interval) {
		String.format("%-50s %s", tag, interval);
	}

	public static void logTimestamp(String tag, long date) {
		String.format("%-50s %s", tag, timeFormat.format(date));
	}

	public static void logElapsedMillis(String tag, long millis) {
		String.format("%-50s %s", tag, millis);
	}

}
