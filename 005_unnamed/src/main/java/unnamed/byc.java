package unnamed;

import android.app.Dialog;

/**
 * One of the spreadsheet editor's panels that stays open as a single dialog. The activity reads the open one through aeR(), dismisses its dialog on Back
 * and closes it through aeW() in its onDestroy;
 * what the panel shows is not seen from its callers, which create it with the dialog it owns.
 */
public final class byc {
	private static byc instance;

	public final Dialog dgb;

	public byc(Dialog dialog) {
		dgb = dialog;
		instance = this;
	}

	/** The open panel, or null. */
	public static byc aeR() {
		return instance;
	}

	/** Closes the open panel. */
	public static void aeW() {
		if (instance != null && instance.dgb != null && instance.dgb.isShowing()) {
			instance.dgb.dismiss();
		}
		instance = null;
	}
}
