package unnamed;

/**
 * A block of cells from start (top left) to end (bottom right), both inclusive.
 */
public class CellRange {
	public final CellPosition start;
	public final CellPosition end;

	public CellRange() {
		this(0, 0, 0, 0);
	}

	public CellRange(int firstRow, int firstCol, int lastRow, int lastCol) {
		start = new CellPosition(firstRow, firstCol);
		end = new CellPosition(lastRow, lastCol);
	}

	public CellRange(CellRange other) {
		this(other.start.row, other.start.col, other.end.row, other.end.col);
	}
}
