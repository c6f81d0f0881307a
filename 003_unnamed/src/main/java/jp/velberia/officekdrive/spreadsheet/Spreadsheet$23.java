package jp.velberia.officekdrive.spreadsheet;

import android.app.Dialog;
import android.view.View;

final class Spreadsheet$23 implements android.view.View.OnClickListener {

	private Spreadsheet spreadsheet;
	private Dialog dialog;

	Spreadsheet$23(Spreadsheet spreadsheet, Dialog dialog) {
		this.spreadsheet = spreadsheet;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Confirming the unsupported-encryption message closes the activity.
		dialog.dismiss();
		spreadsheet.finish();
	}
}
