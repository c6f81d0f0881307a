package cn.norvavio.moffice.spreadsheet;

import android.view.View;

import cn.norvavio.moffice.spreadsheet.ui.common.BubbleWindow;

/**
 * Applies a null formula and opens the formula menu. The text is cleared after the menu shows.
 */
final class g$2$6 implements View.OnClickListener {
	final g$2 outer;
	final BubbleWindow bubble;

	g$2$6(g$2 outer2, BubbleWindow bubble2) {
		this.outer = outer2;
		bubble = bubble2;
	}

	@Override
	public final void onClick(View v) {
		AnalyticsLogger.logEvent("et_autoSum");
		if (ActivityRef.formulaBar.openEditorWith(null, true)) {
			ActivityRef.formulaBar.functionWizard.show();
			AnalyticsLogger.trackPageView(".fx_menu");
			ActivityRef.formulaBar.clearText();
		}
		// The bubble is dismissed whatever applyFormula returns.
		bubble.dismiss();
	}
}
