package jp.velberia.officekdrive.common.livespace;

import android.os.Handler;
import android.os.Message;

/**
 * From the refresh timer: "refreshShow" false means the folder's listing arrived, so the spinner
 * gives way to the list, filled again.
 */
final class ProgressHandler extends Handler {
	private final LiveSpaceFileListView view;

	ProgressHandler(LiveSpaceFileListView view) {
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		boolean show = msg.getData().getBoolean("refreshShow");
		view.showProgress(show);
		if (!show) {
			view.loadFolder(false);
		}
	}
}
