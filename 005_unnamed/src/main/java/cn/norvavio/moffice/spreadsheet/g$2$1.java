package cn.norvavio.moffice.spreadsheet;

import android.view.View;

import cn.norvavio.moffice.spreadsheet.ui.common.BubbleWindow;

import unnamed.CellReferenceSpan;
import unnamed.Sheet;

/**
 * Auto-sum bubble button that passes kind 0 to applyAutoFunction. Its sibling handlers pass
 * kinds 1 to 4.
 */
final class g$2$1 implements View.OnClickListener {
	final g$2 outer;
	final Sheet sheet;
	final BubbleWindow bubble;

	g$2$1(g$2 outer2, Sheet sheet2, BubbleWindow bubble2) {
		this.outer = outer2;
		sheet = sheet2;
		bubble = bubble2;
	}

	@Override
	public final void onClick(View view) {
		AnalyticsLogger.logEvent("et_autoSum");
		String sum;
		sum = sheet.getRangeEditor().applyAutoFunction(0);
		// A null formula applies nothing, but the bubble still closes.
		if (null != sum) {
			if (ActivityRef.formulaBar.openEditorWith(sum, true)) {
				String s = ActivityRef.formulaBar.editText.getText().toString();
				// The length guard keeps s.length() - 1 at 1 or more. For example, length 6 puts
				// the caret at 5.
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
		// Runs on every path.
		bubble.dismiss();
	}
}
