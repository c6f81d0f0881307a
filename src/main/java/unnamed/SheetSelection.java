package unnamed;

/**
 * A sheet's selection: the selected block and, inside it, the active cell.
 */
public class SheetSelection extends SelectedRange {
    public final CellPosition activeCell = new CellPosition();

    public final int getActiveRow() {
        return activeCell.row;
    }

    public final int getActiveColumn() {
        return activeCell.col;
    }

    /** A copy of the selected block, which the caller may change. */
    public final SelectedRange getSelectedRange() {
        return new SelectedRange(first.row, first.col, last.row, last.col);
    }
}
