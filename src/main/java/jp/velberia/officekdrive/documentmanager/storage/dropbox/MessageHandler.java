package jp.velberia.officekdrive.documentmanager.storage.dropbox;

import android.os.Handler;
import android.os.Message;

import jp.velberia.officekdrive.OfficeApp;
import jp.velberia.officekdrive.documentmanager.DocumentManager;

/**
 * Opens a downloaded file whose opening was put off: the path comes under "fileName".
 */
final class MessageHandler extends Handler {
	private final DropboxActivity activity;

	MessageHandler(DropboxActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		String path = msg.getData().getString("fileName");
		if (path != null) {
			OfficeApp.getInstance().logEvent("openfrom_storage");
			((DocumentManager) activity.dropboxFiles.getContext()).openPath(path, true);
		}
	}
}
