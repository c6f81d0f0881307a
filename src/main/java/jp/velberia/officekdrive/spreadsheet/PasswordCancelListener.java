/*
 * Click handler for the password dialog's cancel button. It dismisses the dialog and then finishes
 * the activity, so declining the password closes the spreadsheet screen.
 */
package jp.velberia.officekdrive.spreadsheet;

import android.app.Dialog;
import android.view.View;

final class PasswordCancelListener implements android.view.View.OnClickListener {

	private Spreadsheet spreadsheet;
	private Dialog dialog;

	PasswordCancelListener(Spreadsheet spreadsheet, Dialog dialog) {
		this.spreadsheet = spreadsheet;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		spreadsheet.finish();
	}
}
