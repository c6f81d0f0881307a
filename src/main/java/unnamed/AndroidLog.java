/*
 * Forwards each LogSink level to the matching android.util.Log call: debug to Log.d, error to
 * Log.e, info to Log.i.
 */
package unnamed;

import android.util.Log;

public final class AndroidLog extends LogSink {
	@Override
	public void debug(String tag, String message) {
		Log.d(tag, message);
	}

	@Override
	public void error(String tag, String message) {
		Log.e(tag, message);
	}

	@Override
	public void info(String tag, String message) {
		Log.i(tag, message);
	}
}
