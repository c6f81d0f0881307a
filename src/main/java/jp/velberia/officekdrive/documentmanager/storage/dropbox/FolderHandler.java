package jp.velberia.officekdrive.documentmanager.storage.dropbox;

import android.os.Handler;
import android.os.Message;

/**
 * After the parent button reopens a folder (the message's obj), scrolls the list back to the row
 * that was tapped in it.
 */
final class FolderHandler extends Handler {
	private final DropboxActivity activity;

	FolderHandler(DropboxActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		Integer position = activity.positionHistory.get(msg.obj);
		if (position != null && activity.fileListView != null) {
			activity.fileListView.setSelection(position);
		}
	}
}
