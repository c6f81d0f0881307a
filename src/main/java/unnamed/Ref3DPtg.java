package unnamed;

/**
 * A reference to one cell of a sheet named through the link table's extern sheet list (0x3A).
 */
public final class Ref3DPtg extends RefPtg {
	private int externSheetIndex;

	public Ref3DPtg() {
	}

	public Ref3DPtg(int externSheetIndex, int row, int col, boolean rowRelative, boolean colRelative) {
		super(row, col, rowRelative, colRelative);
		this.externSheetIndex = externSheetIndex;
	}

	@Override
	public int getType() {
		return 0x3A;
	}

	@Override
	public int getSize() {
		return 7;
	}

	@Override
	protected void writeData(byte[] data, int offset) {
		writeShort(data, offset, externSheetIndex);
		super.writeData(data, offset + 2);
	}

	public int getExternSheetIndex() {
		return externSheetIndex;
	}

	public void setExternSheet(int externSheetIndex) {
		this.externSheetIndex = externSheetIndex;
	}
}
