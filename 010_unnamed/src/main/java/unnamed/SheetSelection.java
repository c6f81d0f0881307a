package unnamed;

/**
 * A sheet's selection: the selected block and, inside it, the active cell.
 */
public class SheetSelection extends CellRange2 {
    public final CellPosition activeCell = new CellPosition();

    public final int getActiveRow() {
        return activeCell.row;
    }

    public final int getActiveColumn() {
        return activeCell.col;
    }

    /** A copy of the selected block, which the caller may change. */
    public final CellRange2 getSelectedRange() {
        return new CellRange2(first.row, first.col, last.row, last.col);
    }
}
