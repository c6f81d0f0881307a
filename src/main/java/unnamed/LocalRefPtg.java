package unnamed;

/**
 * The token (0x01) that a cell of a shared or array formula holds in place of its formula: the
 * row and column of the cell that keeps the formula of the whole block.
 */
public final class LocalRefPtg extends Ptg {
	private int row;
	private int col;

	public LocalRefPtg(int row, int col) {
		super(0);
		this.row = row;
		this.col = col;
	}

	@Override
	public int getType() {
		return 0x01;
	}

	@Override
	public int getSize() {
		return 5;
	}

	@Override
	protected void writeData(byte[] data, int offset) {
		writeShort(data, offset, row);
		writeShort(data, offset + 2, col);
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
}
