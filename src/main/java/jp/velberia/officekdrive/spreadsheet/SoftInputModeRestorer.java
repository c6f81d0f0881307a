/*
 * Puts the dialog window's soft-input mode back when the dialog closes.
 */
package jp.velberia.officekdrive.spreadsheet;

import android.app.Dialog;
import android.content.DialogInterface;

final class SoftInputModeRestorer implements DialogInterface.OnDismissListener {
	private Spreadsheet spreadsheet;
	private Dialog dialog;
	private int softInputMode;

	/**
	 * Built once for each password dialog, with the mode read from its window attributes before
	 * the dialog is shown.
	 */
	SoftInputModeRestorer(Spreadsheet spreadsheet, Dialog dialog, int softInputMode) {
		this.spreadsheet = spreadsheet;
		this.dialog = dialog;
		this.softInputMode = softInputMode;
	}

	@Override
	public void onDismiss(DialogInterface dismissed) {
		// Restores the soft-input mode saved before the dialog switched to ADJUST_PAN.
		this.dialog.getWindow().setSoftInputMode(softInputMode);
	}
}
