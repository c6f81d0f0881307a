/*
 * Maps each WebdavClient.Status from an upload to the upload notification: start and progress show
 * it with the account's configured name, finish cancels it, and error keeps it up with the upload
 * error text instead.
 */
package jp.velberia.officekdrive.documentmanager.storage.webdav.view;

import android.os.Handler;
import android.os.Message;

import jp.velberia.officekdrive.R;
import jp.velberia.officekdrive.documentmanager.storage.webdav.WebdavClient;

/** Keeps the upload notification up while an upload runs and takes it away when it is done. */
final class UploadHandler extends Handler {
	private final FileList fileList;

	UploadHandler(FileList fileList) {
		this.fileList = fileList;
	}

	@Override
	public void handleMessage(Message msg) {
		WebdavClient.Status status = (WebdavClient.Status) msg.obj;
		// The title is the same for every state; only the notification's body differs.
		String title = fileList.getContext().getString(R.string.storage_livespace_uploadingmsg_title);
		switch (status.state) {
		case start:
		case progress:
			fileList.showUploadNotification(title, fileList.webdav.account.config.name);
			break;
		case finish:
			fileList.cancelUploadNotification();
			break;
		case error:
			fileList.showUploadNotification(title,
					fileList.getContext().getString(R.string.liveSpace_notifynation_uploadError_title));
			break;
		}
	}
}
