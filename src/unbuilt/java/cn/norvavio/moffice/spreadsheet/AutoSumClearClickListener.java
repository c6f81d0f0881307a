/*
 * Handles the clear entry of the auto-sum popup: logs the event and dismisses the popup. If the
 * formula bar accepts editing with no initial text, it opens the function menu, logs a page view
 * and empties the text.
 */
package cn.norvavio.moffice.spreadsheet;

import android.view.View;

import cn.norvavio.moffice.spreadsheet.ui.common.AnchoredPopup;

final class AutoSumClearClickListener implements View.OnClickListener {
    final AnchoredPopup dialog;
    final AutoSumMenuListener parent;

    AutoSumClearClickListener(AutoSumMenuListener parent, AnchoredPopup dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        AnalyticsLogger.logEvent("et_autoSum");
        dialog.dismiss();
        // When startEditing returns false, only the logging and the dismiss take effect.
        if (SheetViews.formulaBar.startEditing(null, true)) {
            SheetViews.formulaBar.functionMenu.show();
            AnalyticsLogger.trackPageView(".fx_menu");
            SheetViews.formulaBar.clearText();
        }
    }
}
