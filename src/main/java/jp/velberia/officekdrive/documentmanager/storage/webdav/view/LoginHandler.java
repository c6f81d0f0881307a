package jp.velberia.officekdrive.documentmanager.storage.webdav.view;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import jp.velberia.officekdrive.R;
import jp.velberia.officekdrive.documentmanager.storage.FSResult;

/**
 * Shows the outcome of a WebDAV login on the UI thread: the file list on success, otherwise a
 * toast; the progress dialog is closed either way.
 */
final class LoginHandler extends Handler {
	private final Login login;

	LoginHandler(Login login) {
		this.login = login;
	}

	@Override
	public void handleMessage(Message msg) {
		FSResult result = (FSResult) msg.getData().getSerializable("FSResult");
		if (result == FSResult.OK) {
			login.wStorage.showFileList();
		} else if (result == FSResult.LOGINFALSE) {
			Toast.makeText(login.getContext(), R.string.documentmanager_loginView_toastNamePasswordError,
					Toast.LENGTH_SHORT).show();
			login.clearPassword();
		} else {
			Toast.makeText(login.getContext(), R.string.loginView_toastNetError, Toast.LENGTH_SHORT).show();
		}
		if (login.progressDialog != null) {
			login.progressDialog.dismiss();
		}
	}
}
