package unnamed;

/**
 * The xls record 0x0085, BOUNDSHEET: where a sheet's BOF stands in the stream, its visibility (0
 * visible, 1 hidden, 2 very hidden), its type (0 worksheet) and its name.
 */
public final class BoundSheetRecord extends BiffRecord {
	private final String name;
	private int position;
	private int hiddenState;

	public BoundSheetRecord(String name) {
		this.name = name;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setHiddenState(int hiddenState) {
		this.hiddenState = hiddenState;
	}

	@Override
	int getSid() {
		return 0x0085;
	}

	@Override
	int getDataSize() {
		return 6 + stringSize(name, true);
	}

	@Override
	void writeData(LittleEndianOutput out) {
		out.writeInt(position);
		out.writeByte(hiddenState);
		out.writeByte(0);
		writeString(out, name, true);
	}
}
