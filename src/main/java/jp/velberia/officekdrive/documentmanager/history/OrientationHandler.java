package jp.velberia.officekdrive.documentmanager.history;

import android.os.Handler;
import android.os.Message;

/**
 * Lays the history gallery out again a moment after the screen turned, once its new size is known.
 */
final class OrientationHandler extends Handler {
	private final HistoryFiles owner;

	OrientationHandler(HistoryFiles owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		owner.refreshGallery(false);
	}
}
