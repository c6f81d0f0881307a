package unnamed;

/**
 * A name used in a formula through an extern sheet (0x39): a name of another workbook, or an
 * add-in function, by its 1-based index among the names that extern sheet's workbook holds.
 */
public final class NameRef extends Ptg {
	private final int sheet;
	private final int nameIndex;

	public NameRef(int sheet, int nameIndex) {
		this.sheet = sheet;
		this.nameIndex = nameIndex;
	}

	@Override
	public int getType() {
		return 0x39;
	}

	@Override
	public int getSize() {
		return 7;
	}

	@Override
	protected void writeData(byte[] data, int offset) {
		writeShort(data, offset, sheet);
		writeShort(data, offset + 2, nameIndex);
		data[offset + 4] = 0;
		data[offset + 5] = 0;
	}

	/** The extern sheet index. */
	public int getSheet() {
		return sheet;
	}

	public int getNameIndex() {
		return nameIndex;
	}
}
