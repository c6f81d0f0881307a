/*
 * Run by the prompt that DataValidationClickListener shows for validation state 9; it hands off to
 * the parent's showDataValidationDialog, which builds a fresh dialog and controller per call.
 */
package cn.norvavio.moffice.spreadsheet;

import unnamed.Sheet;

/**
 * Opens the data validation dialog for the current document.
 */
final class ShowDataValidationRunnable implements Runnable {
    final DataValidationClickListener parent;

    ShowDataValidationRunnable(DataValidationClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        Sheet sc = parent.owner.spreadsheet.getActiveSheet().getActiveSheet();
        sc.getSheetModel();
        sc.getActiveCell();
        parent.showDataValidationDialog();
    }
}
