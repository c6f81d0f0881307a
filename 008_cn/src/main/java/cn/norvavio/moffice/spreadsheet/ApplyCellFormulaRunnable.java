package cn.norvavio.moffice.spreadsheet;

import unnamed.CellAddress;
import unnamed.DataValidationSetting;
import unnamed.SheetContext;
import unnamed.SheetModel;

/**
 * Shrinks the validation found on the active cell so it covers only that cell.
 */
final class ApplyCellFormulaRunnable implements Runnable {
    final DataValidationClickListener parent;

    ApplyCellFormulaRunnable(DataValidationClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        SheetContext sc = parent.owner.activity.getDocument().getActiveSheet();
        SheetModel sheet = sc.getSheetModel();
        CellAddress cell = sc.getActiveCell();
        DataValidationSetting ds = sheet.getValidation(cell);
        // With no validation on the cell, no undo group is opened.
        if (ds != null) {
            // Remove and re-add sit in one undo group, so a single undo restores the original
            // range.
            parent.owner.activity.getDocument().getUndoManager().start();
            sheet.removeValidation(cell);
            // The same setting object is reused; only its range is replaced by a copy of the
            // active cell.
            ds.range = new CellAddress(cell);
            sheet.addValidation(ds);
            parent.owner.activity.getDocument().getUndoManager().commit();
        }
    }
}
