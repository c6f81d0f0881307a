package unnamed;

import android.app.Dialog;

/**
 * One of the spreadsheet editor's panels that stays open as a single dialog. The activity reads the open one through getInstance(), dismisses its dialog on Back
 * and closes it through closeOpen() in its onDestroy;
 * what the panel shows is not seen from its callers, which create it with the dialog it owns.
 */
public final class byc {
	private static byc instance;

	public final Dialog dialog;

	public byc(Dialog dialog) {
		this.dialog = dialog;
		instance = this;
	}

	/** The open panel, or null. */
	public static byc getInstance() {
		return instance;
	}

	/** Closes the open panel. */
	public static void closeOpen() {
		if (instance != null && instance.dialog != null && instance.dialog.isShowing()) {
			instance.dialog.dismiss();
		}
		instance = null;
	}
}
