/*
 * Handles the fourth auto-sum button, which AutoSumMenuListener wires to the max button. It logs
 * the event, dismisses the popup, takes formula index 3 from the sheet context's auto-sum helper
 * and starts editing the formula bar with it.
 */
package cn.norvavio.moffice.spreadsheet;

import android.view.View;

import cn.norvavio.moffice.spreadsheet.ui.common.AnchoredPopup;

import unnamed.FormulaSpan;
import unnamed.SheetContext;

final class AutoSumFourthClickListener implements View.OnClickListener {
    final AnchoredPopup dialog;
    final SheetContext sheetContext;
    final AutoSumMenuListener parent;

    AutoSumFourthClickListener(AutoSumMenuListener parent, AnchoredPopup dialog, SheetContext sheetContext) {
        this.parent = parent;
        this.dialog = dialog;
        this.sheetContext = sheetContext;
    }

    @Override
    public final void onClick(View view) {
        AnalyticsLogger.logEvent("et_autoSum");
        dialog.dismiss();
        String autoSumFormula4 = sheetContext.getAutoSum().getFormula(3);
        // A null formula, or a false result from startEditing, stops here without changing the
        // selection.
        if (autoSumFormula4 != null && SheetViews.formulaBar.startEditing(autoSumFormula4, true)) {
            String value = SheetViews.formulaBar.editText.getText().toString();
            // Text no longer than one character is not touched.
            if (value.length() > 1) {
                FormulaSpan[] fragment = SheetViews.formulaBar.editText.getText().getSpans(0, value.length(), FormulaSpan.class);
                // The first formula span is selected when there is one, and the caret step is
                // skipped.
                if (fragment.length != 0) {
                    fragment[0].select(true, SheetViews.formulaBar.editText, false);
                    return;
                }
                // Without spans, the caret is placed one before the end; length 5 gives index 4.
                SheetViews.formulaBar.editText.setSelection(value.length() - 1);
            }
        }
    }
}
