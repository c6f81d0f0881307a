/*
 * Keeps an inclusive block as four mutable ints, always in the order first row, last row, first
 * column, last column. The constructor, set and parse all take that order, unlike CellRange's
 * corner order. Several getters return the same fields under other names. parse builds a block
 * from A1 text, and equality and hashing compare all four bounds.
 */
package unnamed;

/**
 * A block of cells given by its first and last row and column, all inclusive.
 */
public class CellRect implements Cloneable {
	private int firstRow;
	private int lastRow;
	private int firstCol;
	private int lastCol;

	public CellRect(int firstRow, int lastRow, int firstCol, int lastCol) {
		this.firstRow = firstRow;
		this.lastRow = lastRow;
		this.firstCol = firstCol;
		this.lastCol = lastCol;
	}

	/** Reads a reference such as "B2:D9", "$B$2" or "A1"; a single cell gives a one-cell block. */
	public static CellRect parse(String reference) {
		// Dollar signs mark absolute references and carry no position, so "$B$2" reads as "B2".
		String text = reference.replace("$", "");
		int colon = text.indexOf(':');
		// Without a colon, both ends are the same text, giving a one-cell block. The ends are not
		// reordered, so "B5:A1" stays reversed here; CellRangeUtil.normalize orders them.
		String from = colon < 0 ? text : text.substring(0, colon);
		String to = colon < 0 ? text : text.substring(colon + 1);
		return new CellRect(CellValueParser.parseRowIndex(from), CellValueParser.parseRowIndex(to),
				CellValueParser.getColumnIndex(from), CellValueParser.getColumnIndex(to));
	}

	public final int getFirstRow() {
		return firstRow;
	}

	public final int getLastRow() {
		return lastRow;
	}

	public final int getFirstCol() {
		return firstCol;
	}

	public final int getLastCol() {
		return lastCol;
	}

	public final int getTopRow() {
		return firstRow;
	}

	public final int getBottomRow() {
		return lastRow;
	}

	public final int getLeftCol() {
		return firstCol;
	}

	public final int getRightCol() {
		return lastCol;
	}

	public final int getFirstColumn() {
		return firstCol;
	}

	public final int getLastColumn() {
		return lastCol;
	}

	/**
	 * Counts are inclusive: rows 3 to 5 give 5 - 3 + 1 = 3. A reversed block gives zero or less.
	 */
	public final int getRowCount() {
		return lastRow - firstRow + 1;
	}

	public final int getColumnCount() {
		return lastCol - firstCol + 1;
	}

	public final void set(int firstRow, int lastRow, int firstCol, int lastCol) {
		this.firstRow = firstRow;
		this.lastRow = lastRow;
		this.firstCol = firstCol;
		this.lastCol = lastCol;
	}

	public final boolean contains(int row, int col) {
		return row >= firstRow && row <= lastRow && col >= firstCol && col <= lastCol;
	}

	@Override
	public Object clone() {
		// Builds a new CellRect from the four bounds rather than calling super.clone, so the copy
		// of a CellRegion or CellRange3 is a plain CellRect.
		return new CellRect(firstRow, lastRow, firstCol, lastCol);
	}

	@Override
	public boolean equals(Object other) {
		// Because of instanceof, a CellRegion or CellRange3 equals a CellRect with the same four
		// bounds.
		if (!(other instanceof CellRect)) {
			return false;
		}
		CellRect rect = (CellRect) other;
		return rect.firstRow == firstRow && rect.lastRow == lastRow && rect.firstCol == firstCol
				&& rect.lastCol == lastCol;
	}

	@Override
	public int hashCode() {
		return ((firstRow * 31 + lastRow) * 31 + firstCol) * 31 + lastCol;
	}
}
