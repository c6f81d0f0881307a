package jp.velberia.officekdrive.documentmanager.storage.webdav.view;

import android.os.Handler;
import android.os.Message;

/** Opens, on the UI thread, the downloaded file named under "fileName". */
final class FileOpenHandler extends Handler {
	private final FileList fileList;

	FileOpenHandler(FileList fileList) {
		this.fileList = fileList;
	}

	@Override
	public void handleMessage(Message msg) {
		String path = msg.getData().getString("fileName");
		if (path != null) {
			fileList.openDownloadedFile(path, true);
		}
	}
}
