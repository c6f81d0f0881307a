package unnamed;

/**
 * The xls record 0x000A, EOF, with no body: the end of the globals or of a sheet.
 */
public final class EOFRecord extends BiffRecord {
	public static final EOFRecord INSTANCE = new EOFRecord();

	@Override
	int getSid() {
		return 0x000A;
	}

	@Override
	int getDataSize() {
		return 0;
	}

	@Override
	void writeData(LittleEndianOutput out) {
	}
}
