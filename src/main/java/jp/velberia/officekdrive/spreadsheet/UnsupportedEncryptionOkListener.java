/*
 * OK-button handler for the unsupported-encryption dialog: it dismisses the dialog it was built
 * with, then finishes the spreadsheet activity.
 */
package jp.velberia.officekdrive.spreadsheet;

import android.app.Dialog;
import android.view.View;

final class UnsupportedEncryptionOkListener implements android.view.View.OnClickListener {

	private Spreadsheet spreadsheet;
	private Dialog dialog;

	UnsupportedEncryptionOkListener(Spreadsheet spreadsheet, Dialog dialog) {
		this.spreadsheet = spreadsheet;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Confirming the unsupported-encryption message closes the activity.
		dialog.dismiss();
		// The dialog is closed first so that it does not outlive the activity that shows it.
		spreadsheet.finish();
	}
}
