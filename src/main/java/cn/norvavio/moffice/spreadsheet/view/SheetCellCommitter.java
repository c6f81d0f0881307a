package cn.norvavio.moffice.spreadsheet.view;

import android.widget.Toast;
import cn.norvavio.moffice.spreadsheet.ActivityRef;
import cn.norvavio.moffice_eng.R;

import unnamed.CustomDialog;
import unnamed.DataValidation;
import unnamed.DocumentRegistry;
import unnamed.FormulaEngine;
import unnamed.PrintCache;
import unnamed.Sheet;
import unnamed.SheetBook;
import unnamed.ToastHelper;
import unnamed.Transaction;

/**
 * The formula bar's CellEditListener: writes the committed text into its cell of the open book, as
 * one step of the book's transactions, then runs what the bar asked to run after. A formula the
 * cell model can't read, or a value the cell's data validation refuses, leaves the cell as it was
 * and says so.
 */
public final class SheetCellCommitter implements CellEditListener {
    /** The message of FormulaBar's dialog for a formula it can't read. */
    private static final int FORMULA_ERROR = R.string.et_formula_error_message;
    /** The validated editor's toast for a formula that refers to its own cell, through others or not. */
    private static final int CIRCULAR_REFERENCE = R.string.et_circular_reference;

    @Override
    public void onCommit(int row, int col, int sheetIndex, String text, Runnable after) {
        SheetBook book = DocumentRegistry.getInstance().getBooks().getBook(0);
        Sheet sheet = book.getSheet(sheetIndex);
        // the text the bar loaded the cell with (a formula as its formula): unchanged, it is no step
        String current = sheet.getInputText(row, col);
        if (!text.equals(current == null ? "" : current)) {
            DataValidation.Result result = new DataValidation(sheet.getValidations())
                    .validate(sheet.getValidations().getValidation(row, col), row, col, text);
            if (result != DataValidation.Result.VALID) {
                // the alert of the validated editor, with the rule's message
                CustomDialog dialog = new CustomDialog(ActivityRef.mainActivity.getContext(), CustomDialog.IconType.alert, false);
                dialog.setMessage2(ActivityRef.mainActivity.getContext().getString(result == DataValidation.Result.INT_ERROR
                        ? R.string.et_validation_whole_number : result == DataValidation.Result.DECIMAL_ERROR
                        ? R.string.et_validation_decimal : R.string.et_validation_list), 3);
                dialog.setTitle(R.string.et_validation_error_title);
                dialog.setPositiveButton(R.string.public_ok, null);
                dialog.show();
                return;
            }
            Transaction transaction = book.getTransactionManager();
            transaction.start();
            try {
                // the book is computed after the write, here, so that a loop of formulas is told
                boolean autoCalc = sheet.isAutoCalc();
                sheet.setAutoCalc(false);
                try {
                    sheet.setCellText(row, col, text);
                } finally {
                    sheet.setAutoCalc(autoCalc);
                }
                if (autoCalc && book.getChangeLog() != null) {
                    try {
                        book.getChangeLog().flush();
                    } catch (FormulaEngine.CircularReferenceException e) {
                        ToastHelper.show(CIRCULAR_REFERENCE, Toast.LENGTH_LONG);
                    }
                }
                transaction.commit();
            } catch (IllegalArgumentException e) {
                transaction.rollback();
                ToastHelper.show(FORMULA_ERROR, Toast.LENGTH_LONG);
                return;
            }
            PrintCache.getInstance().refresh();
        }
        if (after != null) {
            after.run();
        }
    }
}
