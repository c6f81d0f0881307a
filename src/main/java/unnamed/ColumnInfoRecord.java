package unnamed;

/**
 * The xls record 0x0293, STYLE, for a built-in cell style: the index of its style format (with
 * the built-in bit 0x8000), the style's built-in id and its outline level (0xFF for none).
 */
public final class ColumnInfoRecord extends BiffRecord {
	private int xfIndex;
	private int builtinId;
	private int level;

	public void setXfIndex(int xfIndex) {
		this.xfIndex = xfIndex;
	}

	public void setWidthFlags(int builtinId) {
		this.builtinId = builtinId;
	}

	public void setOptions(int level) {
		this.level = level;
	}

	@Override
	int getSid() {
		return 0x0293;
	}

	@Override
	int getDataSize() {
		return 4;
	}

	@Override
	void writeData(LittleEndianOutput out) {
		out.writeShort(xfIndex | 0x8000);
		out.writeByte(builtinId);
		out.writeByte(level);
	}
}
