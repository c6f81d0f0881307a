package jp.velberia.officekdrive.spreadsheet;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Hides the full screen's back button again (message 0), five seconds after a tap showed it.
 */
final class ScreenBackHandler extends Handler {
	private final Spreadsheet spreadsheet;

	ScreenBackHandler(Spreadsheet spreadsheet) {
		this.spreadsheet = spreadsheet;
	}

	@Override
	public void handleMessage(Message message) {
		if (message.what == 0 && spreadsheet.screenBackButton != null) {
			spreadsheet.screenBackButton.setVisibility(View.GONE);
		}
	}
}
