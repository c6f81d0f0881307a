package unnamed;

/**
 * The xls record 0x041E, FORMAT: a number format code under its index, which cell formats name.
 */
public final class IndexRecord extends BiffRecord {
	private int index;
	private String formatString;

	public IndexRecord(int index, String formatString) {
		this.index = index;
		this.formatString = formatString;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setFormatString(String formatString) {
		this.formatString = formatString;
	}

	@Override
	int getSid() {
		return 0x041E;
	}

	@Override
	int getDataSize() {
		return 2 + stringSize(formatString, false);
	}

	@Override
	void writeData(LittleEndianOutput out) {
		out.writeShort(index);
		writeString(out, formatString, false);
	}
}
