package unnamed;

/**
 * A block of cells from start (top left) to end (bottom right), both inclusive. first, topLeft
 * and firstCell name the same position as start; last, bottomRight and lastCell the same as end.
 */
public class CellRange {
	/** The sheet's last row and column (65536 rows, 256 columns). */
	public static final int MAX_ROW = 65535;
	public static final int MAX_COL = 255;

	public final CellPosition start;
	public final CellPosition end;
	public final CellPosition first;
	public final CellPosition last;
	public final CellPosition topLeft;
	public final CellPosition bottomRight;
	public final CellPosition firstCell;
	public final CellPosition lastCell;

	public CellRange() {
		this(0, 0, 0, 0);
	}

	public CellRange(int firstRow, int firstCol, int lastRow, int lastCol) {
		start = new CellPosition(firstRow, firstCol);
		end = new CellPosition(lastRow, lastCol);
		first = start;
		topLeft = start;
		firstCell = start;
		last = end;
		bottomRight = end;
		lastCell = end;
	}

	public CellRange(CellRange other) {
		this(other.start.row, other.start.col, other.end.row, other.end.col);
	}

	public final void set(int firstRow, int firstCol, int lastRow, int lastCol) {
		start.set(firstRow, firstCol);
		end.set(lastRow, lastCol);
	}

	public final void set(CellRange other) {
		set(other.start.row, other.start.col, other.end.row, other.end.col);
	}

	public final void copyFrom(CellRange other) {
		set(other);
	}

	/** The block's bounds, rows first: firstRow, lastRow, firstColumn, lastColumn. */
	public final RangeBounds getBounds() {
		return new RangeBounds(start.row, end.row, start.col, end.col);
	}

	public final int getFirstRow() {
		return start.row;
	}

	public final int getFirstColumn() {
		return start.col;
	}

	public final int getLastRow() {
		return end.row;
	}

	public final int getLastColumn() {
		return end.col;
	}

	public final int getTopRow() {
		return start.row;
	}

	public final int getLeftColumn() {
		return start.col;
	}

	public final int getBottomRow() {
		return end.row;
	}

	public final int getRightColumn() {
		return end.col;
	}

	public final int width() {
		return end.col - start.col + 1;
	}

	public final int height() {
		return end.row - start.row + 1;
	}

	/** True for a range that holds no cell, its end before its start. */
	public final boolean isEmptyRange() {
		return end.row < start.row || end.col < start.col;
	}

	/** True when start lies before end and both stand on the sheet. */
	public final boolean isValid() {
		return start.row >= 0 && start.col >= 0 && start.row <= end.row && start.col <= end.col
				&& end.row <= MAX_ROW && end.col <= MAX_COL;
	}

	public final boolean startsAt(int row, int col) {
		return start.row == row && start.col == col;
	}

	public final boolean contains(int row, int col) {
		return row >= start.row && row <= end.row && col >= start.col && col <= end.col;
	}

	public final boolean containsRow(int row) {
		return row >= start.row && row <= end.row;
	}

	public final boolean containsColumn(int col) {
		return col >= start.col && col <= end.col;
	}

	public final boolean intersects(CellRange other) {
		return other != null && start.row <= other.end.row && other.start.row <= end.row
				&& start.col <= other.end.col && other.start.col <= end.col;
	}

	public final CellRange intersect(CellRange other) {
		return intersection(other);
	}

	public final boolean overlaps(CellRange other) {
		return intersects(other);
	}

	/** The cells both ranges hold, or null when they share none. */
	public final CellRange intersection(CellRange other) {
		if (!intersects(other)) {
			return null;
		}
		return new CellRange(Math.max(start.row, other.start.row), Math.max(start.col, other.start.col),
				Math.min(end.row, other.end.row), Math.min(end.col, other.end.col));
	}

	/** Grows this range to the smallest block that holds other as well. */
	public final void merge(CellRange other) {
		set(Math.min(start.row, other.start.row), Math.min(start.col, other.start.col),
				Math.max(end.row, other.end.row), Math.max(end.col, other.end.col));
	}

	/** The smallest block that holds both ranges, as a new range. */
	public final CellRange union(CellRange other) {
		CellRange result = new CellRange(this);
		result.merge(other);
		return result;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof CellRange)) {
			return false;
		}
		CellRange range = (CellRange) other;
		return start.equals(range.start) && end.equals(range.end);
	}

	@Override
	public int hashCode() {
		return start.hashCode() * 31 + end.hashCode();
	}

	@Override
	public String toString() {
		return start + ":" + end;
	}
}
