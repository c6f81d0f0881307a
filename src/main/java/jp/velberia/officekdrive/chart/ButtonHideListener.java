package jp.velberia.officekdrive.chart;

import android.view.View;

/**
 * Click listener of the chart screen's back button: it leaves the chart screen.
 */
final class ButtonHideListener implements View.OnClickListener {
	private final ChartActivity activity;

	ButtonHideListener(ChartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
