/*
 * Each reader builds its value from the low byte up, masking every byte with 0xFF so that a byte
 * such as 0x80 adds only its eight bits and never sign-extends over the bytes above it. The
 * unsigned readers widen the signed result into a larger type. The writers keep only the low eight
 * bits of each shifted value. The put methods do the same as the write methods. Neither side
 * checks bounds, so an offset too near the array's end throws ArrayIndexOutOfBoundsException.
 */
package unnamed;

/**
 * Reads and writes little-endian values in byte arrays, the order of the binary Office formats.
 */
public final class ByteUtils {

	private ByteUtils() {
	}

	public static byte readByte(byte[] data, int offset) {
		return data[offset];
	}

	public static short readShort(byte[] data, int offset) {
		// The bytes 0x34, 0x12 give 0x1234; the bytes 0xFF, 0xFF give (short) -1.
		return (short) ((data[offset] & 0xFF) | (data[offset + 1] & 0xFF) << 8);
	}

	public static int readUnsignedShort(byte[] data, int offset) {
		return readShort(data, offset) & 0xFFFF;
	}

	public static int readInt(byte[] data, int offset) {
		return (data[offset] & 0xFF) | (data[offset + 1] & 0xFF) << 8 | (data[offset + 2] & 0xFF) << 16
				| (data[offset + 3] & 0xFF) << 24;
	}

	public static long readUnsignedInt(byte[] data, int offset) {
		// The bytes FF FF FF FF give 4294967295 here, where readInt gives -1.
		return readInt(data, offset) & 0xFFFFFFFFL;
	}

	public static long readLong(byte[] data, int offset) {
		// The low word is read unsigned because a signed low word with bit 31 set would
		// sign-extend and fill the high 32 bits with ones.
		return readUnsignedInt(data, offset) | (long) readInt(data, offset + 4) << 32;
	}

	public static byte[] readBytes(byte[] data, int offset, int length) {
		final byte[] bytes = new byte[length];
		System.arraycopy(data, offset, bytes, 0, length);
		return bytes;
	}

	public static void writeShort(byte[] data, int offset, short value) {
		data[offset] = (byte) value;
		data[offset + 1] = (byte) (value >> 8);
	}

	public static void writeInt(byte[] data, int offset, int value) {
		data[offset] = (byte) value;
		data[offset + 1] = (byte) (value >> 8);
		data[offset + 2] = (byte) (value >> 16);
		data[offset + 3] = (byte) (value >> 24);
	}

	public static void putShort(byte[] data, int offset, short value) {
		writeShort(data, offset, value);
	}

	public static void putInt(byte[] data, int offset, int value) {
		writeInt(data, offset, value);
	}
}
