package unnamed;

/**
 * The outcome of a search of the sheet: the cell found, or none.
 */
public final class CellSearchResult {
	private final boolean found;
	private final int row;
	private final int col;

	public CellSearchResult() {
		this.found = false;
		this.row = -1;
		this.col = -1;
	}

	public CellSearchResult(int row, int col) {
		this.found = true;
		this.row = row;
		this.col = col;
	}

	/** True when the search found no cell. */
	public boolean isEmpty() {
		return !found;
	}

	public int getRow() {
		return row;
	}

	public int getColumn() {
		return col;
	}
}
