package jp.velberia.officekdrive.spreadsheet.view;

/**
 * A block of the grid as the screen reads it, by its first and last row and column; a block
 * whose last index is below its first holds nothing on that axis.
 */
public final class CellRange {
	public int firstRow;
	public int firstCol;
	public int lastRow;
	public int lastCol;

	public CellRange() {
		this(0, 0, -1, -1);
	}

	public CellRange(int firstRow, int firstCol, int lastRow, int lastCol) {
		this.firstRow = firstRow;
		this.firstCol = firstCol;
		this.lastRow = lastRow;
		this.lastCol = lastCol;
	}

	public int getFirstRow() {
		return firstRow;
	}

	public int getFirstColumn() {
		return firstCol;
	}

	public int getLastRow() {
		return lastRow;
	}

	public int getLastColumn() {
		return lastCol;
	}
}
