package unnamed;

import android.app.Dialog;

/**
 * One of the spreadsheet editor's panels that stays open as a single dialog. The activity reads the open one through getInstance(), cancels it on Back (mode 6)
 * and closes it through onDestroy();
 * what the panel shows is not seen from its callers, which create it with the dialog it owns.
 */
public final class byd {
	private static byd instance;

	final Dialog dialog;

	public byd(Dialog dialog) {
		this.dialog = dialog;
		instance = this;
	}

	/** The open panel, or null. */
	public static byd getInstance() {
		return instance;
	}

	/** Cancels the panel, as Back does. */
	public void onCancel() {
		if (dialog != null && dialog.isShowing()) {
			dialog.cancel();
		}
		if (instance == this) {
			instance = null;
		}
	}

	/** Closes the open panel. */
	public static void onDestroy() {
		if (instance != null) {
			instance.onCancel();
		}
		instance = null;
	}
}
