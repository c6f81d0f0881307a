package unnamed;

/**
 * A reference to a block of cells of a sheet named through the link table's extern sheet list
 * (0x3B).
 */
public final class Area3DPtg extends AreaPtg {
	private int externSheetIndex;

	public Area3DPtg() {
	}

	public Area3DPtg(int firstRow, int lastRow, int firstCol, int lastCol, boolean relFirstRow,
			boolean relLastRow, boolean relFirstCol, boolean relLastCol, int externSheetIndex) {
		super(firstRow, lastRow, firstCol, lastCol, relFirstRow, relLastRow, relFirstCol, relLastCol);
		this.externSheetIndex = externSheetIndex;
	}

	@Override
	public int getType() {
		return 0x3B;
	}

	@Override
	public int getSize() {
		return 11;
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
