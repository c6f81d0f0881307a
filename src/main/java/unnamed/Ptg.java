package unnamed;

import java.util.ArrayList;

/**
 * One token of a parsed formula in the binary (BIFF8) form that the workbook stores. A formula's
 * bytes are its tokens in order, then the extra data of the tokens that have some (array
 * constants); parse and write move between the two forms. getType is the token's id without its
 * class bits (0x24 for a reference whatever its class), getPtgClass those bits (1 reference,
 * 2 value, 3 array; 0 for the tokens below 0x20, which have none).
 */
public abstract class Ptg implements Cloneable {
	private int ptgClass;

	protected Ptg() {
		this(1);
	}

	protected Ptg(int ptgClass) {
		this.ptgClass = ptgClass;
	}

	public abstract int getType();

	/** The bytes of the token in the formula, its id byte included. */
	public abstract int getSize();

	/** The bytes the token adds to the formula's extra data. */
	public int getExtraSize() {
		return 0;
	}

	/** Writes what follows the id byte. */
	protected abstract void writeData(byte[] data, int offset);

	protected void readExtra(ByteReader in) {
	}

	protected void writeExtra(byte[] data, int offset) {
	}

	public final int getPtgClass() {
		return ptgClass;
	}

	public final void setPtgClass(int ptgClass) {
		this.ptgClass = ptgClass;
	}

	final int getId() {
		int type = getType();
		return type < 0x20 ? type : (type & 0x1F) | (ptgClass << 5);
	}

	@Override
	public Ptg clone() {
		try {
			return (Ptg) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Reads the tokens of a formula: the reader's bytes hold the tokens and then extraSize bytes
	 * of extra data, which the tokens that own some read in their order.
	 */
	public static Ptg[] parse(int extraSize, ByteReader in) {
		int end = in.getBytes().length - extraSize;
		ArrayList<Ptg> tokens = new ArrayList<Ptg>();
		while (in.position() + 1 < end) {
			tokens.add(readToken(in));
		}
		for (Ptg token : tokens) {
			if (token.getExtraSize() != 0 || token instanceof RawPtg) token.readExtra(in);
		}
		return tokens.toArray(new Ptg[tokens.size()]);
	}

	/** Reads one token, from its id byte on; its extra data stays unread. */
	static Ptg readToken(ByteReader in) {
		int id = in.readByte() & 0xFF;
		if (id < 0x20) {
			switch (id) {
				case 0x01:
					return new LocalRefPtg(readUShort(in), readUShort(in));
				case 0x02:
					return RawPtg.read(id, 4, in);
				case 0x17: {
					int length = in.readByte() & 0xFF;
					int options = in.readByte() & 0xFF;
					int chars = (options & 1) != 0 ? length * 2 : length;
					byte[] payload = new byte[2 + chars];
					payload[0] = (byte) length;
					payload[1] = (byte) options;
					System.arraycopy(in.readBytes(chars), 0, payload, 2, chars);
					return new RawPtg(id, payload);
				}
				case 0x19: {
					int options = in.readByte() & 0xFF;
					int word = readUShort(in);
					// A choose attribute carries a jump table of word + 1 offsets.
					int table = (options & 0x04) != 0 ? (word + 1) * 2 : 0;
					byte[] payload = concat(new byte[] {(byte) options, (byte) word, (byte) (word >> 8)},
							in.readBytes(table));
					return new RawPtg(id, payload);
				}
				case 0x1C:
				case 0x1D:
					return RawPtg.read(id, 1, in);
				case 0x1E:
					return RawPtg.read(id, 2, in);
				case 0x1F:
					return RawPtg.read(id, 8, in);
				default:
					if (id >= 0x03 && id <= 0x16) return new RawPtg(id, new byte[0]);
					throw new IllegalArgumentException("unknown formula token 0x" + Integer.toHexString(id));
			}
		}
		int ptgClass = (id >> 5) & 3;
		Ptg token;
		switch ((id & 0x1F) | 0x20) {
			case 0x24:
				token = readRef(new RefPtg(), in);
				break;
			case 0x2C:
				token = readRef(new SharedRefPtg(), in);
				break;
			case 0x25:
				token = readArea(new AreaPtg(), in);
				break;
			case 0x2D:
				token = readArea(new SharedAreaPtg(), in);
				break;
			case 0x3A: {
				int extern = readUShort(in);
				Ref3DPtg ref = readRef(new Ref3DPtg(), in);
				ref.setExternSheet(extern);
				token = ref;
				break;
			}
			case 0x3B: {
				int extern = readUShort(in);
				Area3DPtg area = readArea(new Area3DPtg(), in);
				area.setExternSheet(extern);
				token = area;
				break;
			}
			case 0x3C: {
				RefErrorPtg error = new RefErrorPtg(readUShort(in));
				in.readBytes(4);
				token = error;
				break;
			}
			case 0x3D: {
				AreaErrorPtg error = new AreaErrorPtg(readUShort(in));
				in.readBytes(8);
				token = error;
				break;
			}
			case 0x23: {
				NameXPtg name = new NameXPtg(readUShort(in));
				in.readBytes(2);
				token = name;
				break;
			}
			case 0x20:
				token = RawPtg.read(id, 7, in);
				break;
			case 0x21:
			case 0x29:
				token = RawPtg.read(id, 2, in);
				break;
			case 0x22:
				token = RawPtg.read(id, 3, in);
				break;
			case 0x39: {
				int extern = readUShort(in);
				NameRef name = new NameRef(extern, readUShort(in));
				in.readBytes(2);
				token = name;
				break;
			}
			case 0x26:
			case 0x27:
			case 0x28:
				token = RawPtg.read(id, 6, in);
				break;
			case 0x2A:
				token = RawPtg.read(id, 4, in);
				break;
			case 0x2B:
				token = RawPtg.read(id, 8, in);
				break;
			default:
				throw new IllegalArgumentException("unknown formula token 0x" + Integer.toHexString(id));
		}
		token.setPtgClass(ptgClass);
		return token;
	}

	private static <T extends RefPtg> T readRef(T ref, ByteReader in) {
		int row = readUShort(in);
		int column = readUShort(in);
		ref.setRow(row);
		ref.setCol(column & 0x3FFF);
		ref.setRelative((column & 0x8000) != 0, (column & 0x4000) != 0);
		return ref;
	}

	private static <T extends AreaPtg> T readArea(T area, ByteReader in) {
		int firstRow = readUShort(in);
		int lastRow = readUShort(in);
		int firstCol = readUShort(in);
		int lastCol = readUShort(in);
		area.setFirstRow(firstRow);
		area.setLastRow(lastRow);
		area.setFirstCol(firstCol & 0x3FFF);
		area.setLastCol(lastCol & 0x3FFF);
		area.setRelative((firstCol & 0x8000) != 0, (lastCol & 0x8000) != 0, (firstCol & 0x4000) != 0,
				(lastCol & 0x4000) != 0);
		return area;
	}

	static int readUShort(ByteReader in) {
		return (in.readByte() & 0xFF) | (in.readByte() & 0xFF) << 8;
	}

	static void writeShort(byte[] data, int offset, int value) {
		data[offset] = (byte) value;
		data[offset + 1] = (byte) (value >> 8);
	}

	static byte[] concat(byte[] first, byte[] second) {
		byte[] all = new byte[first.length + second.length];
		System.arraycopy(first, 0, all, 0, first.length);
		System.arraycopy(second, 0, all, first.length, second.length);
		return all;
	}

	/** The bytes of the whole formula, extra data included. */
	public static int sizeOf(Ptg[] tokens) {
		int size = 0;
		for (Ptg token : tokens) {
			size += token.getSize() + token.getExtraSize();
		}
		return size;
	}

	/** The bytes of the formula's extra data. */
	public static int extraOf(Ptg[] tokens) {
		int size = 0;
		for (Ptg token : tokens) {
			size += token.getExtraSize();
		}
		return size;
	}

	/** Writes the tokens and then their extra data from offset; data needs sizeOf(tokens) bytes. */
	public static void write(Ptg[] tokens, byte[] data, int offset) {
		for (Ptg token : tokens) {
			data[offset] = (byte) token.getId();
			token.writeData(data, offset + 1);
			offset += token.getSize();
		}
		for (Ptg token : tokens) {
			token.writeExtra(data, offset);
			offset += token.getExtraSize();
		}
	}
}
