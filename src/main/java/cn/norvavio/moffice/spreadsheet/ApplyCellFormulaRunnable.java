/*
 * For the active cell of the active sheet, finds the validation setting covering that cell and
 * registers it again with its range set to just that cell; the remove and add sit in one undo
 * transaction.
 */
package cn.norvavio.moffice.spreadsheet;

import unnamed.CellAddress;
import unnamed.DataValidationSetting;
import unnamed.Sheet;
import unnamed.SheetModel;

final class ApplyCellFormulaRunnable implements Runnable {
    final DataValidationClickListener parent;

    ApplyCellFormulaRunnable(DataValidationClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        Sheet sc = parent.owner.spreadsheet.getActiveSheet().getActiveSheet();
        SheetModel sheet = sc.getSheetModel();
        CellAddress cell = new CellAddress(sc.getActiveCell());
        DataValidationSetting ds = sheet.getValidation(cell);
        // With no setting on the cell, nothing runs and no undo step is opened.
        if (ds != null) {
            parent.owner.spreadsheet.getActiveSheet().getUndoManager().start();
            sheet.removeValidation(cell);
            // A fresh copy of the cell address is stored, so the setting never shares the local
            // instance.
            ds.range = new CellAddress(cell);
            sheet.addValidation(ds);
            parent.owner.spreadsheet.getActiveSheet().getUndoManager().commit();
        }
    }
}
