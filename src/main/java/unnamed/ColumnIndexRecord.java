package unnamed;

/**
 * The xls record 0x013D, TABID: the id of each sheet, in the order of the sheets.
 */
public final class ColumnIndexRecord extends BiffRecord {
	private short[] indexValues = new short[0];

	public void setIndexValues(short[] indexValues) {
		this.indexValues = indexValues;
	}

	@Override
	int getSid() {
		return 0x013D;
	}

	@Override
	int getDataSize() {
		return indexValues.length * 2;
	}

	@Override
	void writeData(LittleEndianOutput out) {
		for (short value : indexValues) {
			out.writeShort(value);
		}
	}
}
