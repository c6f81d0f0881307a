package jp.velberia.officekdrive.common.livespace;

import android.os.Handler;
import android.os.Message;

/** From the refresh timer while a listing is still loading: the spinner stays up. */
final class RefreshHandler extends Handler {
	private final LiveSpaceFileListView view;

	RefreshHandler(LiveSpaceFileListView view) {
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		view.showProgress(true);
	}
}
