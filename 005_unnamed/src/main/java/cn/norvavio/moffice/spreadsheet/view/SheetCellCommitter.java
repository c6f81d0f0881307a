package cn.norvavio.moffice.spreadsheet.view;

import unnamed.DocumentRegistry;
import unnamed.PrintCache;
import unnamed.Sheet;
import unnamed.SheetBook;
import unnamed.ToastHelper;
import unnamed.Transaction;

/**
 * The formula bar's CellEditListener: writes the committed text into its cell of the open book, as
 * one step of the book's transactions, then runs what the bar asked to run after. A formula the
 * cell model can't read leaves the cell as it was and says so.
 */
public final class SheetCellCommitter implements CellEditListener {
    /** The message of FormulaBar's dialog for a formula it can't read. */
    private static final int FORMULA_ERROR = 2131100443;

    @Override
    public void onCommit(int row, int col, int sheetIndex, String text, Runnable after) {
        SheetBook book = DocumentRegistry.getInstance().getBooks().getBook(0);
        Sheet sheet = book.getSheet(sheetIndex);
        // the text the bar loaded the cell with (a formula as its formula): unchanged, it is no step
        String current = sheet.getInputText(row, col);
        if (!text.equals(current == null ? "" : current)) {
            Transaction transaction = book.getTransactionManager();
            transaction.start();
            try {
                sheet.setCellText(row, col, text);
                transaction.commit();
            } catch (IllegalArgumentException e) {
                transaction.rollback();
                ToastHelper.show(FORMULA_ERROR, 1);
                return;
            }
            PrintCache.getInstance().refresh();
        }
        if (after != null) {
            after.run();
        }
    }
}
