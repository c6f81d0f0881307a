/*
 * OK-button handler for the wrong-password dialog: it dismisses the dialog it was built with, then
 * finishes the spreadsheet activity.
 */
package jp.velberia.officekdrive.spreadsheet;

import android.app.Dialog;
import android.view.View;

final class WrongPasswordOkListener implements android.view.View.OnClickListener {

	private Spreadsheet spreadsheet;
	private Dialog dialog;

	WrongPasswordOkListener(Spreadsheet spreadsheet, Dialog dialog) {
		this.spreadsheet = spreadsheet;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Confirming the wrong-password message closes the activity.
		dialog.dismiss();
		// Dismissing before finish() keeps the dialog from outliving its activity.
		spreadsheet.finish();
	}
}
