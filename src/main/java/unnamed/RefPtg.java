package unnamed;

/**
 * A reference to one cell of the formula's own sheet (0x24). A relative row or column follows the
 * formula when it is copied; an absolute one ($A$1) stays.
 */
public class RefPtg extends Ptg {
	private int row;
	private int col;
	private boolean rowRelative;
	private boolean colRelative;

	public RefPtg() {
	}

	public RefPtg(int row, int col, boolean rowRelative, boolean colRelative) {
		this.row = row;
		this.col = col;
		this.rowRelative = rowRelative;
		this.colRelative = colRelative;
	}

	@Override
	public int getType() {
		return 0x24;
	}

	@Override
	public int getSize() {
		return 5;
	}

	@Override
	protected void writeData(byte[] data, int offset) {
		writeShort(data, offset, row);
		writeShort(data, offset + 2, col & 0x3FFF | (colRelative ? 0x4000 : 0) | (rowRelative ? 0x8000 : 0));
	}

	public final int getRow() {
		return row;
	}

	public final void setRow(int row) {
		this.row = row;
	}

	public final int getCol() {
		return col;
	}

	public final void setCol(int col) {
		this.col = col;
	}

	public final boolean isRowRelative() {
		return rowRelative;
	}

	public final boolean isColRelative() {
		return colRelative;
	}

	public final void setRelative(boolean rowRelative, boolean colRelative) {
		this.rowRelative = rowRelative;
		this.colRelative = colRelative;
	}
}
