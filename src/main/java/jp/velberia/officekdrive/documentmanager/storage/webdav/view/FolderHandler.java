package jp.velberia.officekdrive.documentmanager.storage.webdav.view;

import android.os.Handler;
import android.os.Message;

/**
 * After goBack reopens a folder (the message's obj), scrolls the list back to the row that was
 * tapped in it.
 */
final class FolderHandler extends Handler {
	private final FileList fileList;

	FolderHandler(FileList fileList) {
		this.fileList = fileList;
	}

	@Override
	public void handleMessage(Message msg) {
		Integer position = fileList.folderPositions.get(msg.obj);
		if (position != null) {
			fileList.listView.setSelection(position);
		}
	}
}
