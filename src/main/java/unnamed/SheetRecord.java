package unnamed;

/**
 * An xls record kept as read, its id and body, so that a save writes it back unchanged.
 */
public class SheetRecord extends BiffRecord {
	private final int sid;
	private final byte[] data;

	public SheetRecord(int sid, byte[] data) {
		this.sid = sid;
		this.data = data;
	}

	@Override
	final int getSid() {
		return sid;
	}

	@Override
	final int getDataSize() {
		return data.length;
	}

	@Override
	final void writeData(LittleEndianOutput out) {
		out.write(data);
	}
}
