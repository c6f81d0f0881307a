/*
 * Handles OK on the password dialog: a non-empty entry hides the keyboard, closes the dialog and
 * wakes every thread waiting on the activity's password lock.
 */
package jp.velberia.officekdrive.spreadsheet;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import jp.velberia.officekdrive.R;

final class PasswordOkListener implements android.view.View.OnClickListener {

	private Spreadsheet spreadsheet;
	private EditText input;
	private Dialog dialog;

	PasswordOkListener(Spreadsheet spreadsheet, EditText input, Dialog dialog) {
		this.spreadsheet = spreadsheet;
		this.input = input;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		String password = input.getText().toString();
		// An empty password shows a toast and leaves the dialog open.
		if (password == null || password.length() == 0) {
			Toast.makeText(spreadsheet, R.string.loginView_toastpassword, Toast.LENGTH_SHORT).show();
		} else {
			InputMethodManager imm = (InputMethodManager) spreadsheet.context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(input.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			// Dismissing runs the dialog's dismiss listener, which in showPasswordDialog restores
			// the saved soft-input mode.
			dialog.dismiss();
			// The password is stored before notifyAll, so woken waiters see the new value.
			spreadsheet.password = password;
			// notifyAll must be called while holding this monitor, or it throws
			// IllegalMonitorStateException.
			synchronized (spreadsheet.passwordLock) {
				spreadsheet.passwordLock.notifyAll();
			}
		}
	}
}
