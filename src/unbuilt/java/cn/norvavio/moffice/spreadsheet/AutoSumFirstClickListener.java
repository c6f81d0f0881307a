/*
 * Handles the first auto-sum button, which AutoSumMenuListener wires to the sum button. It logs
 * the event, dismisses the popup, takes formula index 0 from the sheet context's auto-sum helper
 * and starts editing the formula bar with it.
 */
package cn.norvavio.moffice.spreadsheet;

import android.view.View;

import cn.norvavio.moffice.spreadsheet.ui.common.AnchoredPopup;

import unnamed.FormulaSpan;
import unnamed.SheetContext;

final class AutoSumFirstClickListener implements View.OnClickListener {
    final AnchoredPopup dialog;
    final SheetContext sheetContext;
    final AutoSumMenuListener parent;

    AutoSumFirstClickListener(AutoSumMenuListener parent, AnchoredPopup dialog, SheetContext sheetContext) {
        this.parent = parent;
        this.dialog = dialog;
        this.sheetContext = sheetContext;
    }

    @Override
    public final void onClick(View view) {
        AnalyticsLogger.logEvent("et_autoSum");
        dialog.dismiss();
        String autoSumFormula1 = sheetContext.getAutoSum().getFormula(0);
        // If the formula is null or startEditing returns false, nothing further happens.
        if (autoSumFormula1 != null && SheetViews.formulaBar.startEditing(autoSumFormula1, true)) {
            String value = SheetViews.formulaBar.editText.getText().toString();
            // A text of length 0 or 1 gets no selection change.
            if (value.length() > 1) {
                FormulaSpan[] fragments = SheetViews.formulaBar.editText.getText().getSpans(0, value.length(), FormulaSpan.class);
                // If any formula span is present, the first is selected and the method returns
                // before the caret step.
                if (fragments.length != 0) {
                    fragments[0].select(true, SheetViews.formulaBar.editText, false);
                    return;
                }
                // With no span, the caret lands before the last character; length 7 puts it at
                // index 6.
                SheetViews.formulaBar.editText.setSelection(value.length() - 1);
            }
        }
    }
}
