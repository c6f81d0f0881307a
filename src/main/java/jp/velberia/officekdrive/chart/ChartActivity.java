/*
 * Shows one chart full screen: onCreate fills the static ChartLabels strings from resources,
 * inflates the layout, and hands the ChartData serialized under the "chart" extra to the
 * GraphicalView, or finishes when the intent has no extras. Each tap on the chart makes the back
 * button visible, redraws the chart, and restarts a 5000 ms delayed message 0 on hideHandler.
 */
package jp.velberia.officekdrive.chart;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;

import jp.velberia.officekdrive.R;
import jp.velberia.officekdrive.chart.view.GraphicalView;

import unnamed.ChartData;
import unnamed.ChartLabels;

public class ChartActivity extends Activity implements View.OnClickListener{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before setContentView, so the label fields hold this activity's resource strings
		// before the chart view is inflated.
		initChartString();
		
		setContentView(R.layout.et_chart_detail);
		chartView = (GraphicalView)findViewById(R.id.et_chart_view);
		backButton = (ImageButton)findViewById(R.id.et_chart_screenbackBtn);
		Bundle bundle = getIntent().getExtras();
		if(bundle != null)
		{
			ChartData charts = (ChartData)bundle.getSerializable("chart");
			chartView.setChartData(charts);
			chartView.setOnChartClickListener(this);
		}
		else
		{
			// finish() does not end onCreate, so the back button listener below is still set.
			finish();
		}
		backButton.setOnClickListener(backClickListener);
	}

	private void initChartString() {
		ChartLabels.series = getResources().getString(R.string.series);
		ChartLabels.linear = getResources().getString(R.string.linear);
		ChartLabels.polynomial = getResources().getString(R.string.polynomaial);
		ChartLabels.logarithmic = getResources().getString(R.string.logarithmic);
		ChartLabels.exponential = getResources().getString(R.string.exponential);
		ChartLabels.power = getResources().getString(R.string.power);
		ChartLabels.moving = getResources().getString(R.string.moving);
		ChartLabels.unsupportChart = getResources().getString(R.string.unsupportchart);
	}

	@Override
	public void onClick(View arg0) {
		backButton.setVisibility(View.VISIBLE);
		chartView.redraw();		
		// Each tap replaces any pending message 0 with one for 5000 ms later, so only the last
		// tap's message stays queued.
		hideHandler.removeMessages(0);
		hideHandler.sendEmptyMessageDelayed(0, 5000);
	}
	
	private View.OnClickListener backClickListener = new ButtonHideListener(this);
	private Handler hideHandler = new HideButtonHandler(this);
	ImageButton backButton;
	GraphicalView chartView;
}
