/*
 * Turns each WebdavClient.Status posted here into changes on the list's download dialog: start and
 * progress set the bar and a percent label, finish hides the dialog, and error swaps the label for
 * a message while the dialog stays open.
 */
package jp.velberia.officekdrive.documentmanager.storage.webdav.view;

import android.os.Handler;
import android.os.Message;

import jp.velberia.officekdrive.R;
import jp.velberia.officekdrive.documentmanager.storage.webdav.WebdavClient;

/** Shows a download's progress in the list's dialog and closes it when the download ends. */
final class DownloadHandler extends Handler {
	private final FileList fileList;

	DownloadHandler(FileList fileList) {
		this.fileList = fileList;
	}

	@Override
	public void handleMessage(Message msg) {
		WebdavClient.Status status = (WebdavClient.Status) msg.obj;
		switch (status.state) {
		case start:
		case progress:
			fileList.downloadBar.setProgress(status.percent);
			fileList.downloadResult.setText(status.percent + "%");
			break;
		case finish:
			fileList.hideProgressDialog();
			break;
		case error:
			fileList.downloadResult.setText(R.string.listView_canNotFindDownloadMessage7);
			break;
		}
	}
}
