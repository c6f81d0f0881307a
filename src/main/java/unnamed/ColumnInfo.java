package unnamed;

/**
 * What a sheet keeps about one column: its width (-1 for the sheet's default), its style (the
 * index of the cell format its empty cells show, 15 the default one), whether it is hidden, and
 * its outline level.
 */
public final class ColumnInfo {
	static final short DEFAULT_STYLE = 15;

	private int index;
	private short width = -1;
	private short style = DEFAULT_STYLE;
	private boolean hidden;
	private int outlineLevel;

	public ColumnInfo(int index) {
		this.index = index;
	}

	public int getIndex() {
		return index;
	}

	public void setColumn(int index) {
		this.index = index;
	}

	public short getWidth() {
		return width;
	}

	public void setWidth(short width) {
		this.width = width;
	}

	public short getStyle() {
		return style;
	}

	public int getStyleIndex() {
		return style;
	}

	/** The style new cells of the column take: its own, or the default one for style 0. */
	public short getDefaultStyle() {
		return style == 0 ? DEFAULT_STYLE : style;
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

	public int getOutlineLevel() {
		return outlineLevel;
	}

	public void setOutlineLevel(int outlineLevel) {
		this.outlineLevel = outlineLevel;
	}

	public ColumnInfo copy() {
		ColumnInfo copy = new ColumnInfo(index);
		copy.width = width;
		copy.style = style;
		copy.hidden = hidden;
		copy.outlineLevel = outlineLevel;
		return copy;
	}

	/** Back to a column with the default width and style, shown, not outlined. */
	public void reset() {
		width = -1;
		style = DEFAULT_STYLE;
		hidden = false;
		outlineLevel = 0;
	}

	/** Writes the column's format as the Normal style's (built-in id 0, no outline level). */
	void fillRecord(ColumnInfoRecord record) {
		record.setXfIndex(getStyleIndex());
		record.setWidthFlags(0);
		record.setOptions(-1);
	}
}
