package cn.norvavio.moffice.spreadsheet;

import android.view.View;

import cn.norvavio.moffice.spreadsheet.ui.common.BubbleWindow;

import unnamed.CellReferenceSpan;
import unnamed.Sheet;

/**
 * Same flow as the kind 0 handler, but passes kind 1 to applyAutoFunction.
 */
final class g$2$2 implements View.OnClickListener {
	final g$2 outer;
	final Sheet sheet;
	final BubbleWindow bubble;

	g$2$2(g$2 outer2, Sheet sheet2, BubbleWindow bubble2) {
		this.outer = outer2;
		sheet = sheet2;
		bubble = bubble2;
	}

	@Override
	public final void onClick(View view) {
		AnalyticsLogger.logEvent("et_autoSum");
		String average;
		average = sheet.getRangeEditor().applyAutoFunction(1);
		// A null result skips applying, and the bubble still closes.
		if (null != average) {
			if (ActivityRef.formulaBar.openEditorWith(average, true)) {
				String s = ActivityRef.formulaBar.editText.getText().toString();
				// If there is a reference span, the first one is selected. Otherwise the caret
				// goes before the last character, for example at 7 for length 8.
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
