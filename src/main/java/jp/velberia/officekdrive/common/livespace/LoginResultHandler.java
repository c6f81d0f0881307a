/*
 * Reads the error code that LoginTask or tryTokenLogin put in the message and closes the progress
 * dialog first. Bad credentials clear the password field, and every other failure is reported as a
 * network error.
 */
package jp.velberia.officekdrive.common.livespace;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import jp.velberia.officekdrive.R;

import unnamed.CloudErrorCode;

/**
 * The outcome of a LiveSpace login, under "FSResult", on the UI thread: the success callback, or
 * a toast saying what went wrong.
 */
final class LoginResultHandler extends Handler {
	private final LoginController controller;

	LoginResultHandler(LoginController controller) {
		this.controller = controller;
	}

	@Override
	public void handleMessage(Message msg) {
		CloudErrorCode result = (CloudErrorCode) msg.getData().getSerializable("FSResult");
		// The dialog may already be dismissed by LoginTask; this covers the token path, which does
		// not dismiss it.
		if (controller.progressDialog != null) {
			controller.progressDialog.dismiss();
		}
		if (result == CloudErrorCode.FSE_OK) {
			if (controller.loginSuccessListener != null) {
				controller.loginSuccessListener.onLoginSuccess();
			}
		} else if (result == CloudErrorCode.FSE_NAME_PASSWORD_ERROR || result == CloudErrorCode.FSE_ACCOUNTNOTMATCH) {
			Toast.makeText(controller.context, R.string.documentmanager_loginView_toastNamePasswordError,
					Toast.LENGTH_SHORT).show();
			controller.passwordEdit.setText("");
		} else {
			Toast.makeText(controller.context, R.string.loginView_toastNetError, Toast.LENGTH_SHORT).show();
		}
	}
}
