package unnamed;

/**
 * The bounds of a block of cells, rows first: firstRow, lastRow, firstColumn, lastColumn. A
 * bound of -1 marks an axis that holds nothing.
 */
public final class RangeBounds {
	public int firstRow;
	public int lastRow;
	public int firstColumn;
	public int lastColumn;

	public RangeBounds() {
		this(-1, -1, -1, -1);
	}

	public RangeBounds(int firstRow, int lastRow, int firstColumn, int lastColumn) {
		set(firstRow, lastRow, firstColumn, lastColumn);
	}

	public void set(int firstRow, int lastRow, int firstColumn, int lastColumn) {
		this.firstRow = firstRow;
		this.lastRow = lastRow;
		this.firstColumn = firstColumn;
		this.lastColumn = lastColumn;
	}

	public void copyFrom(RangeBounds other) {
		set(other.firstRow, other.lastRow, other.firstColumn, other.lastColumn);
	}
}
