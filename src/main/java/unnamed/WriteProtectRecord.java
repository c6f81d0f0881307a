package unnamed;

/**
 * The xls record 0x0060, TEMPLATE, with no body: the book is a template.
 */
public final class WriteProtectRecord extends BiffRecord {
	@Override
	int getSid() {
		return 0x0060;
	}

	@Override
	int getDataSize() {
		return 0;
	}

	@Override
	void writeData(LittleEndianOutput out) {
	}
}
