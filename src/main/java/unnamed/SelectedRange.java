package unnamed;

/**
 * A selection block (start and end inclusive) as the editing modules hold it: a CellRange that
 * can take another's bounds and tell whole rows or columns.
 */
public class SelectedRange extends CellRange {
    public SelectedRange() {
        super();
    }

    public SelectedRange(int firstRow, int firstCol, int lastRow, int lastCol) {
        super(firstRow, firstCol, lastRow, lastCol);
    }

    /** Spans every column, so the rows are selected whole. */
    public final boolean isFullRow() {
        return start.col == 0 && end.col == MAX_COL;
    }

    /** Spans every row, so the columns are selected whole. */
    public final boolean isFullColumn() {
        return start.row == 0 && end.row == MAX_ROW;
    }
}
