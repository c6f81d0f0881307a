package unnamed;

import android.app.Dialog;

/**
 * One of the spreadsheet editor's panels that stays open as a single dialog. The activity reads
 * the open one through getInstance() and destroys it in its onDestroy; what the panel shows is not seen
 * from its callers, which create it with the dialog it owns.
 */
public final class byf {
	private static byf instance;

	final Dialog dialog;

	public byf(Dialog dialog) {
		this.dialog = dialog;
		instance = this;
	}

	/** The open panel, or null. */
	public static byf getInstance() {
		return instance;
	}

	public void onDestroy() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		if (instance == this) {
			instance = null;
		}
	}
}
