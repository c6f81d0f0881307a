package unnamed;

import cn.norvavio.moffice.spreadsheet.ActivityRef;
import cn.norvavio.moffice.spreadsheet.view.FormulaBar;

/**
 * Keeps the grid in step with the formula bar's editing of the loaded book: a formula being typed
 * redraws the grid with its references, and a finished edit shows the book's active sheet again
 * (an edit that picked cells on another sheet returns to the sheet it started on).
 */
public final class FormulaBookListener implements FormulaBar.FormulaCallback {
    private final SheetBook book;

    public FormulaBookListener(SheetBook book) {
        this.book = book;
    }

    @Override
    public void onFormulaChanged() {
        if (ActivityRef.viewer != null) {
            ActivityRef.viewer.refresh();
        }
    }

    @Override
    public void onEditingFinished() {
        if (ActivityRef.viewer != null) {
            ActivityRef.viewer.setSheet(book.getCursorPosition(), book);
        }
    }
}
