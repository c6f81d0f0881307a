/*
 * Key handler for the password dialog. Back sends the anchor view, which is the cancel button,
 * through Spreadsheet.onClick and its ClickRouter dispatch. Only the search key is reported as
 * consumed, so back also reaches the dialog's own handling.
 */
package jp.velberia.officekdrive.spreadsheet;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;

final class PasswordDialogKeyListener implements DialogInterface.OnKeyListener {

	private Spreadsheet spreadsheet;
	private View anchor;

	PasswordDialogKeyListener(Spreadsheet spreadsheet, View anchor) {
		this.spreadsheet = spreadsheet;
		this.anchor = anchor;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			spreadsheet.onClick(anchor);
		}

		return (KeyEvent.KEYCODE_SEARCH == keyCode);
	}
}
