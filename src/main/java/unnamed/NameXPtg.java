package unnamed;

/**
 * A defined name used in a formula (0x23), by its 1-based index in the link table's names.
 */
public final class NameXPtg extends Ptg {
	private int nameIndex;

	public NameXPtg(int nameIndex) {
		this.nameIndex = nameIndex;
	}

	@Override
	public int getType() {
		return 0x23;
	}

	@Override
	public int getSize() {
		return 5;
	}

	@Override
	protected void writeData(byte[] data, int offset) {
		writeShort(data, offset, nameIndex);
		data[offset + 2] = 0;
		data[offset + 3] = 0;
	}

	public int getNameIndex() {
		return nameIndex;
	}

	public void setNameIndex(int nameIndex) {
		this.nameIndex = nameIndex;
	}
}
