package unnamed;

/**
 * A record whose body is one two-byte value, as most of the workbook's flag records are.
 */
class ShortValueRecord extends BiffRecord {
	private final int sid;
	int value;

	ShortValueRecord(int sid, int value) {
		this.sid = sid;
		this.value = value;
	}

	@Override
	final int getSid() {
		return sid;
	}

	@Override
	final int getDataSize() {
		return 2;
	}

	@Override
	final void writeData(LittleEndianOutput out) {
		out.writeShort(value);
	}
}
