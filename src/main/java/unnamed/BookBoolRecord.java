package unnamed;

/**
 * The xls record 0x00E2, INTERFACEEND, with no body: the end of the interface records.
 */
public final class BookBoolRecord extends BiffRecord {
	public static final BookBoolRecord DEFAULT_BOOL_RECORD = new BookBoolRecord();

	@Override
	int getSid() {
		return 0x00E2;
	}

	@Override
	int getDataSize() {
		return 0;
	}

	@Override
	void writeData(LittleEndianOutput out) {
	}
}
