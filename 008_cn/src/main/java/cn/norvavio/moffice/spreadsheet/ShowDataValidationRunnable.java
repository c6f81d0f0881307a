package cn.norvavio.moffice.spreadsheet;

import unnamed.SheetContext;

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
        SheetContext sc = parent.owner.activity.getDocument().getActiveSheet();
        sc.getSheetModel();
        sc.getActiveCell();
        parent.showDataValidationDialog();
    }
}
