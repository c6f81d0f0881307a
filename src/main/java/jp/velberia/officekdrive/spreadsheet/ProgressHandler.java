package jp.velberia.officekdrive.spreadsheet;

import android.os.Handler;
import android.os.Message;

/**
 * Shows the loading overlay while a save runs on its thread: message 1 when it starts, 0 when it
 * ends.
 */
final class ProgressHandler extends Handler {
	private final Spreadsheet spreadsheet;

	ProgressHandler(Spreadsheet spreadsheet) {
		this.spreadsheet = spreadsheet;
	}

	@Override
	public void handleMessage(Message message) {
		if (message.what == 1) {
			spreadsheet.showLoading();
		} else if (message.what == 0) {
			spreadsheet.hideLoading();
		}
	}
}
