/*
 * Key handler for the wrong-password dialog. It consumes only the search key; every other key,
 * back included, is left to the dialog's default handling.
 */
package jp.velberia.officekdrive.spreadsheet;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class WrongPasswordKeyListener implements DialogInterface.OnKeyListener {
	private Spreadsheet spreadsheet;

	WrongPasswordKeyListener(Spreadsheet spreadsheet) {
		this.spreadsheet = spreadsheet;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return (KeyEvent.KEYCODE_SEARCH == keyCode);
	}
}
