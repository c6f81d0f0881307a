package unnamed;

/**
 * What a sheet keeps about one row: its height (-1 for the sheet's default), its style (0 for
 * none, else the cell format its empty cells show), and whether it is hidden.
 */
public final class RowInfo {
	private int row;
	private short height = -1;
	private short style;
	private boolean hidden;

	public RowInfo(int row) {
		this.row = row;
	}

	public int getRow() {
		return row;
	}

	public void setRow(int row) {
		this.row = row;
	}

	public short getHeight() {
		return height;
	}

	public void setHeight(short height) {
		this.height = height;
	}

	public short getStyle() {
		return style;
	}

	public void setStyle(short style) {
		this.style = style;
	}

	public boolean isHidden() {
		return hidden;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	public RowInfo copy() {
		RowInfo copy = new RowInfo(row);
		copy.height = height;
		copy.style = style;
		copy.hidden = hidden;
		return copy;
	}
}
