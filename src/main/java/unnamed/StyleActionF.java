/*
 * When a sheet is open, recalculates each cell whose type is not 0 over all columns of the used
 * rows, then posts a toolbar update.
 */
package unnamed;

/** Recalculate: works out again every formula in the rows of the sheet that hold cells. */
public final class StyleActionF extends PanelEnvironment.Command {
    @Override
    public void execute(ViewWrapper item) {
        BookHolder sheet = getSheet();
        if (sheet == null) {
            return;
        }
        SelectionInfo used = sheet.getSelectionInfo();
        // A negative start row leaves no rows to walk, so the command stops before posting.
        if (used.getStartRow() < 0) {
            return;
        }
        for (int row = used.getStartRow(); row <= used.getEndRow(); row++) {
            // The used range bounds only rows, so every column up to MAX_COL is checked.
            for (int col = 0; col <= CellRange.MAX_COL; col++) {
                if (sheet.getCellType(row, col) != 0) {
                    sheet.recalculateCell(row, col);
                }
            }
        }
        SpreadsheetEventBus.getInstance().post(SpreadsheetEventBus.EventType.AutoupdateToolbar);
    }

    @Override
    protected boolean isEnabled() {
        return getSheet() != null;
    }
}
