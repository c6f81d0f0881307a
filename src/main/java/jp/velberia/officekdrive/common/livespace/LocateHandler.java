package jp.velberia.officekdrive.common.livespace;

import android.os.Handler;
import android.os.Message;

/** After going up a level, marks the row of the folder just left ("locatefolderid"). */
final class LocateHandler extends Handler {
	private final LiveSpaceFileListView view;

	LocateHandler(LiveSpaceFileListView view) {
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		String folderId = msg.getData().getString("locatefolderid");
		if (folderId != null) {
			view.selectFolder(folderId);
		}
	}
}
