package unnamed;

/**
 * The stored entry of a formula cell: the formula's token bytes with the length of their trailing
 * extra data (type), the id of the cached result value, and a flag byte (bit 0 marks the cell
 * dirty). getBytes and setBytes give its form in the value pool: type and value id as 4-byte
 * little-endian ints, then the token bytes, then the flag byte last.
 */
public final class ValueRecord {
	private static final byte[] NO_DATA = new byte[0];

	private int type;
	private byte[] data = NO_DATA;
	private int valueId;
	private byte flags;

	public int getType() {
		return type;
	}

	public byte[] getData() {
		return data;
	}

	public void setData(int type, byte[] data) {
		this.type = type;
		this.data = data;
	}

	public int getValueId() {
		return valueId;
	}

	public void setValueId(int valueId) {
		this.valueId = valueId;
	}

	public byte getFlags() {
		return flags;
	}

	public void clear() {
		type = 0;
		data = NO_DATA;
		valueId = 0;
		flags = 0;
	}

	public byte[] getBytes() {
		byte[] bytes = new byte[9 + data.length];
		ByteUtils.putInt(bytes, 0, type);
		ByteUtils.putInt(bytes, 4, valueId);
		System.arraycopy(data, 0, bytes, 8, data.length);
		bytes[bytes.length - 1] = flags;
		return bytes;
	}

	public void setBytes(byte[] bytes) {
		type = ByteUtils.readInt(bytes, 0);
		valueId = ByteUtils.readInt(bytes, 4);
		data = new byte[bytes.length - 9];
		System.arraycopy(bytes, 8, data, 0, data.length);
		flags = bytes[bytes.length - 1];
	}
}
