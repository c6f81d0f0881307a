package unnamed;

/**
 * A search of the sheet's cells: the text to find ("?" stands for any one character), the cell
 * the search starts after (row, column), what it looks in, forward or backward, and by rows or
 * by columns. CellFinder runs it.
 */
public final class CellSearchQuery {
	/** What a search looks in. */
	public enum Scope {
		VALUES
	}

	public String text;
	public int row;
	public int column;
	public boolean forward;
	public Scope scope = Scope.VALUES;
	public boolean byRows;
}
