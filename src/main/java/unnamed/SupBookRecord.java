package unnamed;

/**
 * The xls record 0x000E, PRECISION: 1 when the book calculates at full precision, 0 when as shown.
 */
public final class SupBookRecord extends BiffRecord {
	public int referenceType;

	@Override
	int getSid() {
		return 0x000E;
	}

	@Override
	int getDataSize() {
		return 2;
	}

	@Override
	void writeData(LittleEndianOutput out) {
		out.writeShort(referenceType);
	}
}
