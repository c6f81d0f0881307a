package unnamed;

import android.app.Dialog;

/**
 * One of the spreadsheet editor's panels that stays open as a single dialog. The activity reads the open one through getInstance() and closes it through closeOpen()
 * in its onDestroy;
 * what the panel shows is not seen from its callers, which create it with the dialog it owns.
 */
public final class byg {
	private static byg instance;

	final Dialog dialog;

	public byg(Dialog dialog) {
		this.dialog = dialog;
		instance = this;
	}

	/** The open panel, or null. */
	public static byg getInstance() {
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
