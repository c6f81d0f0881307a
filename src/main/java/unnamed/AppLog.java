package unnamed;

import android.util.Log;

/**
 * The application's log, under one tag.
 */
public final class AppLog {
	private static final String TAG = "OfficeApp";

	private AppLog() {
	}

	public static void info(String message) {
		Log.i(TAG, message);
	}
}
