package unnamed;

/** A comment shown at a cell of a sheet; its author and text stand in the sheet's CellComments entry. */
public final class CellComment {
	private int row;
	private int col;
	private final int entryIndex;

	CellComment(int row, int col, int entryIndex) {
		this.row = row;
		this.col = col;
		this.entryIndex = entryIndex;
	}

	public int getRow() {
		return row;
	}

	public void setRow(int row) {
		this.row = row;
	}

	public int getCol() {
		return col;
	}

	public void setCol(int col) {
		this.col = col;
	}

	/** Where the comment's entry stands in the sheet's CellComments. */
	public int getEntryIndex() {
		return entryIndex;
	}
}
