package unnamed;

/**
 * A hyperlink of a spreadsheet: the block of cells it covers, where it leads (a web address, a
 * file, or a place in the book) and the text the cell shows.
 */
public final class CellHyperlink {
	public static final int URL = 0, FILE = 1, INTERNAL = 2;

	private int firstRow, firstCol, lastRow, lastCol;
	private final int kind;
	private final String address;
	private final String displayText;

	public CellHyperlink(CellRange range, int kind, String address, String displayText) {
		setBlock(range);
		this.kind = kind;
		this.address = address;
		this.displayText = displayText;
	}

	final void setBlock(CellRange range) {
		firstRow = range.start.row;
		firstCol = range.start.col;
		lastRow = range.end.row;
		lastCol = range.end.col;
	}

	final CellRange getBlock() {
		return new CellRange(firstRow, firstCol, lastRow, lastCol);
	}

	public int getFirstRow() {
		return firstRow;
	}

	public void setFirstRow(int firstRow) {
		this.firstRow = firstRow;
	}

	public int getFirstCol() {
		return firstCol;
	}

	public void setFirstCol(int firstCol) {
		this.firstCol = firstCol;
	}

	public int getLastRow() {
		return lastRow;
	}

	public void setLastRow(int lastRow) {
		this.lastRow = lastRow;
	}

	public int getLastCol() {
		return lastCol;
	}

	public void setLastCol(int lastCol) {
		this.lastCol = lastCol;
	}

	/** The link's cell, its top left. */
	public int getRow() {
		return firstRow;
	}

	public int getCol() {
		return firstCol;
	}

	public String getAddress() {
		return address;
	}

	public String getDisplayText() {
		return displayText;
	}

	public String getDisplay() {
		return displayText;
	}

	public boolean isUrl() {
		return kind == URL;
	}

	public boolean isFile() {
		return kind == FILE;
	}

	public boolean isInternal() {
		return kind == INTERNAL;
	}
}
