package unnamed;

/**
 * A record of an xls (BIFF8) stream: its id (sid) and its body's length, two bytes each, then the
 * body, all low byte first.
 */
abstract class BiffRecord {
	abstract int getSid();

	abstract int getDataSize();

	abstract void writeData(LittleEndianOutput out);

	public final int getRecordSize() {
		return 4 + getDataSize();
	}

	public void writeTo(LittleEndianOutput out) {
		out.writeShort(getSid());
		out.writeShort(getDataSize());
		writeData(out);
	}

	/** The bytes of a string as writeString lays it out. */
	static int stringSize(String text, boolean byteLength) {
		return (byteLength ? 2 : 3) + text.length() * 2;
	}

	/** A string as UTF-16: its length (one byte, or two), the flags byte 1, the characters. */
	static void writeString(LittleEndianOutput out, String text, boolean byteLength) {
		if (byteLength) {
			out.writeByte(text.length());
		} else {
			out.writeShort(text.length());
		}
		out.writeByte(1);
		for (int i = 0; i < text.length(); i++) {
			out.writeShort(text.charAt(i));
		}
	}
}
