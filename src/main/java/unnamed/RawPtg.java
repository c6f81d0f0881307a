package unnamed;

/**
 * A token that formula editing keeps as read: operators, constants, functions, attributes and the
 * other tokens without cell references. It writes back the bytes it was read from; an array
 * constant (0x20) and a memory area (0x26) also own extra data.
 */
public final class RawPtg extends Ptg {
	private final int id;
	private final byte[] payload;
	private byte[] extra = new byte[0];

	public RawPtg(int id, byte[] payload) {
		super(id < 0x20 ? 0 : (id >> 5) & 3);
		this.id = id;
		this.payload = payload;
	}

	static RawPtg read(int id, int size, ByteReader in) {
		return new RawPtg(id, in.readBytes(size));
	}

	/** The unsigned byte at index of the data after the id byte. */
	int payloadByte(int index) {
		return payload[index] & 0xFF;
	}

	long payloadLong(int index) {
		return ByteUtils.readLong(payload, index);
	}

	/** A string constant's text (0x17): its length, its flags (bit 0 for two-byte characters), its characters. */
	String readString(int index) {
		int length = payloadByte(index);
		boolean wide = (payloadByte(index + 1) & 1) != 0;
		StringBuilder text = new StringBuilder(length);
		for (int i = 0, at = index + 2; i < length; i++, at += wide ? 2 : 1) {
			text.append(wide ? (char) (payloadByte(at) | payloadByte(at + 1) << 8) : (char) payloadByte(at));
		}
		return text.toString();
	}

	byte[] getExtra() {
		return extra;
	}

	/** The index of the built-in function that a function token (0x21, 0x22) calls. */
	public int getFunctionIndex() {
		if (getType() == 0x21) return (payload[0] & 0xFF) | (payload[1] & 0x7F) << 8;
		if (getType() == 0x22) return (payload[1] & 0xFF) | (payload[2] & 0x7F) << 8;
		return -1;
	}

	@Override
	public int getType() {
		return id < 0x20 ? id : (id & 0x1F) | 0x20;
	}

	@Override
	public int getSize() {
		return 1 + payload.length;
	}

	@Override
	public int getExtraSize() {
		return extra.length;
	}

	@Override
	protected void writeData(byte[] data, int offset) {
		System.arraycopy(payload, 0, data, offset, payload.length);
	}

	@Override
	protected void readExtra(ByteReader in) {
		int start = in.position() + 1;
		byte[] bytes = in.getBytes();
		if (getType() == 0x20) {
			// Columns less one, rows less one, then each value with its type byte.
			int columns = (in.readByte() & 0xFF) + 1;
			int rows = readUShort(in) + 1;
			for (int i = 0; i < columns * rows; i++) {
				int valueType = in.readByte() & 0xFF;
				if (valueType == 0x02) {
					int length = readUShort(in);
					int options = in.readByte() & 0xFF;
					in.readBytes((options & 1) != 0 ? length * 2 : length);
				} else {
					in.readBytes(8);
				}
			}
		} else if (getType() == 0x26) {
			int count = readUShort(in);
			in.readBytes(count * 8);
		} else {
			return;
		}
		extra = new byte[in.position() + 1 - start];
		System.arraycopy(bytes, start, extra, 0, extra.length);
	}

	@Override
	protected void writeExtra(byte[] data, int offset) {
		System.arraycopy(extra, 0, data, offset, extra.length);
	}
}
