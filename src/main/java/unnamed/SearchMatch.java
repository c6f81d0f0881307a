package unnamed;

/**
 * A cell that the phone's find (SheetFinder.find) found.
 */
public final class SearchMatch extends CellMatch {
    SearchMatch(int row, int col, String text, boolean protectedCell) {
        super(row, col, text, false, protectedCell);
    }
}
