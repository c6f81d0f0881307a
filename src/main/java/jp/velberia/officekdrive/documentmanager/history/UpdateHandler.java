package jp.velberia.officekdrive.documentmanager.history;

import android.os.Handler;
import android.os.Message;

/**
 * Starts the version check of the history page when its scheduled message comes due.
 */
final class UpdateHandler extends Handler {
	private final HistoryFiles owner;

	UpdateHandler(HistoryFiles owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		owner.new VersionCheckTask().execute();
	}
}
