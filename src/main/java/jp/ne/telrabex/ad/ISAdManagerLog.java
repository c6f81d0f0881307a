package jp.ne.telrabex.ad;

import android.util.Log;

/** Log of the reward screen, at info level. */
final class ISAdManagerLog {
	private ISAdManagerLog() {
	}

	static void i(String tag, String message) {
		Log.i(tag, message == null ? "" : message);
	}
}
