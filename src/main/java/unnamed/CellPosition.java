/*
 * Holds a mutable row and column. equals and hashCode use both fields, so changing a position
 * through set or its public fields while it keys a map hides it from lookup.
 */
package unnamed;

/**
 * A cell's row and column; equal positions hash alike, so a position can key a map.
 */
public class CellPosition {
	public int row;
	public int col;

	public CellPosition() {
	}

	public CellPosition(int row, int col) {
		this.row = row;
		this.col = col;
	}

	public CellPosition(CellPosition other) {
		this(other.row, other.col);
	}

	public final int getRow() {
		return row;
	}

	public final int getColumn() {
		return col;
	}

	public final void set(int row, int col) {
		this.row = row;
		this.col = col;
	}

	@Override
	public boolean equals(Object other) {
		// Through instanceof, a subclass such as CellHit equals a plain position with the same row
		// and column; null gives false.
		if (!(other instanceof CellPosition)) {
			return false;
		}
		CellPosition position = (CellPosition) other;
		return position.row == row && position.col == col;
	}

	@Override
	public int hashCode() {
		// Example: (2, 5) gives 2*31+5 = 67, and so does (1, 36), so different cells can collide
		// and equals tells them apart.
		return row * 31 + col;
	}

	@Override
	public String toString() {
		return "(" + row + ", " + col + ")";
	}
}
