package unnamed;

/**
 * Moves the active cell of the workbook's active sheet for the arrow keys and for Enter and Tab
 * (shifted: backwards). Hidden rows and columns are stepped over; the edges stop the move.
 */
public class KeyDispatcher {
    public enum Direction {
        UP, DOWN, LEFT, RIGHT
    }

    public enum KeyAction {
        ENTER, SENTER, TAB, STAB, UP, DOWN, LEFT, RIGHT
    }

    public final SheetController controller;

    public KeyDispatcher(SheetController controller) {
        this.controller = controller;
    }

    public void dispatch(KeyAction action) {
        switch (action) {
            case ENTER:
            case DOWN:
                move(Direction.DOWN);
                break;
            case SENTER:
            case UP:
                move(Direction.UP);
                break;
            case TAB:
            case RIGHT:
                move(Direction.RIGHT);
                break;
            case STAB:
            case LEFT:
                move(Direction.LEFT);
                break;
        }
    }

    /** Returns false when the active cell is at the edge and stays. */
    public boolean move(Direction direction) {
        BookHolder sheet = controller.getBookHolder();
        BookHolder.ActiveCell active = sheet.getActiveCell();
        int row = active.getRow();
        int col = active.getCol();
        int rowStep = direction == Direction.DOWN ? 1 : direction == Direction.UP ? -1 : 0;
        int colStep = direction == Direction.RIGHT ? 1 : direction == Direction.LEFT ? -1 : 0;
        do {
            row += rowStep;
            col += colStep;
        } while (row >= 0 && row <= CellRange.MAX_ROW && col >= 0 && col <= CellRange.MAX_COL
                && (sheet.isRowHidden(row) || sheet.isColumnHidden(col)));
        if (row < 0 || row > CellRange.MAX_ROW || col < 0 || col > CellRange.MAX_COL) {
            return false;
        }
        sheet.select(new SelectedRange(row, col, row, col), row, col);
        controller.getView().refresh();
        return true;
    }
}
