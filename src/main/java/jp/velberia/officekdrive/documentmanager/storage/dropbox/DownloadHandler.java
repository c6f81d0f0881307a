package jp.velberia.officekdrive.documentmanager.storage.dropbox;

import android.os.Handler;
import android.os.Message;

/**
 * Shows how far a Dropbox transfer has gone in the activity's progress dialog, and closes the
 * dialog when DropboxHelper reports the transfer ended.
 */
class DownloadHandler extends Handler {
	private final DropboxActivity activity;

	DownloadHandler(DropboxActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == DropboxHelper.MSG_PROGRESS) {
			activity.showTransferProgress(msg.arg2 > 0 ? (int) (msg.arg1 * 100L / msg.arg2) : 0);
		} else if (msg.what == DropboxHelper.MSG_FINISHED) {
			activity.dismissProgressDialog();
		}
	}
}
