package unnamed;

/**
 * Brings cells of the open workbook into the grid's view. The grid moves by whole cells, so a
 * scroll is never animated.
 */
public final class GridScroller {
    public enum ScrollType {
        /** Moves the grid by the fewest cells that show the cell. */
        MIN_SCROLL
    }

    public void scrollTo(int row, int col, boolean animate) {
        SheetController book = ScrollManager.getInstance().getController();
        if (book != null && book.getView() != null) {
            book.getView().scrollToCell(row, col);
        }
    }

    /** Brings the block's first cell into view; as the grid moves by whole cells, mode changes nothing. */
    public void scrollTo(CellRange range, int mode, boolean animate) {
        scrollTo(range.start.row, range.start.col, animate);
    }

    public void scrollToActiveCell(ScrollType type) {
        SheetController book = ScrollManager.getInstance().getController();
        if (book != null && book.getActiveSheet() != null) {
            BookHolder.ActiveCell cell = book.getActiveSheet().getActiveCell();
            scrollTo(cell.getRow(), cell.getCol(), false);
        }
    }
}
