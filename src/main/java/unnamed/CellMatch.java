package unnamed;

/**
 * A cell that a search on a sheet found, with its shown text.
 */
public class CellMatch {
    private final int row;
    private final int col;
    private final String text;
    private final boolean wrapped;
    private final boolean protectedCell;

    CellMatch(int row, int col, String text, boolean wrapped, boolean protectedCell) {
        this.row = row;
        this.col = col;
        this.text = text;
        this.wrapped = wrapped;
        this.protectedCell = protectedCell;
    }

    public final int row() {
        return row;
    }

    public final int col() {
        return col;
    }

    public final String getText() {
        return text;
    }

    /** Found after the search went round from the sheet's end to its start. */
    public final boolean isWrapped() {
        return wrapped;
    }

    /** The cell's sheet is protected, so it cannot be replaced. */
    public final boolean isProtected() {
        return protectedCell;
    }
}
