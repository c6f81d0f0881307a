package jp.velberia.officekdrive.chart;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Hides the chart screen's back button when the delayed message that a tap on the chart queues
 * comes due.
 */
final class HideButtonHandler extends Handler {
	private final ChartActivity activity;

	HideButtonHandler(ChartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0 && activity.backButton != null) {
			activity.backButton.setVisibility(View.INVISIBLE);
		}
	}
}
