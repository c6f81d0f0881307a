package unnamed;

/**
 * The span of rows that hold cells in the active sheet, which bounds the scans over a selection
 * of whole rows; a bound is -1 when the sheet has no cells. A grid's selection (CellSelection)
 * gives its block and the sheet's size as well: its rows are the span.
 */
public interface SelectionInfo {
    int getStartRow();

    int getEndRow();

    int getFirstRow();

    int getLastRow();

    int getFirstColumn();

    int getLastColumn();

    void setFirstRow(int row);

    void setLastRow(int row);

    void setFirstColumn(int col);

    void setLastColumn(int col);

    void setRowCount(int count);

    void setColumnCount(int count);

    /** Gives a grid's selection to fill in. */
    public static final class Pool {
        private Pool() {
        }

        public static CellSelection obtain() {
            return new CellSelection();
        }
    }
}
