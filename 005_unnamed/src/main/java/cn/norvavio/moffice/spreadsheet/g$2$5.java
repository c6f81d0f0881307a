package cn.norvavio.moffice.spreadsheet;

import android.view.View;

import cn.norvavio.moffice.spreadsheet.ui.common.BubbleWindow;

import unnamed.CellReferenceSpan;
import unnamed.Sheet;

/**
 * Same flow as the other auto-sum handlers, with kind 4.
 */
final class g$2$5 implements View.OnClickListener {
	final g$2 outer;
	final Sheet sheet;
	final BubbleWindow bubble;
	
	g$2$5(g$2 outer2, Sheet sheet2, BubbleWindow bubble2) {
		this.outer = outer2;
		sheet = sheet2;
		bubble = bubble2;
	}
	@Override
	public final void onClick(View view) {
		AnalyticsLogger.logEvent("et_autoSum");
		String min;
		min  = sheet.getRangeEditor().applyAutoFunction(4);
		// A null result skips applying, and the bubble still closes.
		if (null != min) {
			if (ActivityRef.formulaBar.openEditorWith(min, true)) {
				String s = ActivityRef.formulaBar.editText.getText().toString();
				// Selects the first reference span if any. Otherwise the caret goes at length - 1,
				// for example 2 for length 3.
				if (s.length() > 1) {
					CellReferenceSpan[] spans = ActivityRef.formulaBar.editText.getText().getSpans(0, s.length(), CellReferenceSpan.class);
					if (spans.length != 0) {
						spans[0].select(true, ActivityRef.formulaBar.editText, false);
					}else {
						ActivityRef.formulaBar.editText.setSelection(s.length() - 1);
					}
				}
			}
		}
		bubble.dismiss();
	}
}
