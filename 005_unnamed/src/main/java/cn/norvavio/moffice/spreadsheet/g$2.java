package cn.norvavio.moffice.spreadsheet;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.norvavio.moffice.spreadsheet.baseframe.EvBaseViewerActivity;
import cn.norvavio.moffice.spreadsheet.ui.common.BubbleWindow;
import cn.norvavio.moffice_eng.R;

import unnamed.Sheet;

/**
 * Auto-sum callback that builds a bubble with six buttons. The first five are disabled when the
 * active sheet's protection is locked; the sixth always stays enabled.
 */
final class g$2 implements EvBaseViewerActivity.AutoSumCallback {
	final SpreadsheetActions outer;

	g$2(SpreadsheetActions outer2) {
		this.outer = outer2;
	}
	

	/**
	 * A disabled button turns gray, and an enabled one takes the resource color.
	 */
	private static void setButtonEnabled(Button btn, boolean enabled) {
		btn.setEnabled(enabled);
		btn.setTextColor(enabled ? btn.getContext().getResources().getColor(R.drawable.et_autosum_item_text) : Color.GRAY);
	}
	
	@Override
	public final void onAutoSumClick(View autoSumBtn) {
		AnalyticsLogger.logEvent("et_autoSum_action");
		LayoutInflater factory = LayoutInflater.from(outer.spreadsheet);
		// 2130903108 is taken by the filter's drop-down item (FilterDialog), a plain TextView.
		final View v = factory.inflate(R.layout.et_autosum_dialog, null);
		final BubbleWindow bubble = new BubbleWindow(autoSumBtn, (LinearLayout) v);
		Button sumBtn = (Button) v.findViewById(R.id.filter_first_operator_spinner);
		Button averageBtn = (Button) v.findViewById(R.id.filter_radio);
		Button countBtn = (Button) v.findViewById(R.id.grids_container);
		Button maxBtn = (Button) v.findViewById(R.id.empty_hint);
		Button minBtn = (Button) v.findViewById(R.id.detail_group);
		Button moreSumBtn = (Button) v.findViewById(R.id.detail_title);
		// The sheet is captured when the bubble opens. All five handlers act on this sheet even if
		// the active sheet changes later.
		final Sheet sheet = outer.spreadsheet.getActiveSheet().getActiveSheet(); 
		boolean isReadOnly = outer.spreadsheet.getActiveSheet().getActiveSheet().getProtection().locked;
		setButtonEnabled(sumBtn, !isReadOnly);
		setButtonEnabled(averageBtn, !isReadOnly);
		setButtonEnabled(countBtn, !isReadOnly);
		setButtonEnabled(maxBtn, !isReadOnly);
		setButtonEnabled(minBtn, !isReadOnly);

		sumBtn.setOnClickListener(new g$2$1(this, sheet, bubble));
		averageBtn.setOnClickListener(new g$2$2(this, sheet, bubble));
		countBtn.setOnClickListener(new g$2$3(this, sheet, bubble));
		maxBtn.setOnClickListener(new g$2$4(this, sheet, bubble));
		minBtn.setOnClickListener(new g$2$5(this, sheet, bubble));
		moreSumBtn.setOnClickListener(new g$2$6(this, bubble));
		// The bubble is shown only after every listener is attached.
		bubble.showAtAnchorWithOffset(4, true);
	}
}
