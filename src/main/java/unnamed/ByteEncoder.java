/*
 * Reads and writes 16- and 32-bit integers in little-endian order at an offset in a byte array,
 * and copies slices out of it. The many readX and writeX overloads are aliases over getShort,
 * getInt, putShort and putInt, and the overloads without an offset use offset 0. No method checks
 * bounds, so an offset too close to the end throws ArrayIndexOutOfBoundsException.
 */
package unnamed;

/**
 * Little-endian reads and writes of shorts and ints in byte arrays, as the binary document
 * formats store them.
 */
public final class ByteEncoder {
    private ByteEncoder() {
    }

    public static byte getByte(byte[] data, int offset) {
        return data[offset];
    }

    public static short getShort(byte[] data, int offset) {
        // Each byte is masked with 0xFF before the shift so that a negative byte does not spread
        // sign bits: bytes 34 12 give 0x1234.
        return (short) ((data[offset] & 0xFF) | (data[offset + 1] & 0xFF) << 8);
    }

    public static short toShort(byte[] data) {
        return getShort(data, 0);
    }

    public static int getInt(byte[] data, int offset) {
        // The low byte comes first: bytes 01 00 00 80 give 0x80000001, which is negative because
        // the top byte fills the sign bit.
        return (data[offset] & 0xFF) | (data[offset + 1] & 0xFF) << 8
                | (data[offset + 2] & 0xFF) << 16 | (data[offset + 3] & 0xFF) << 24;
    }

    public static int getInt(byte[] data) {
        return getInt(data, 0);
    }

    /**
     * Returns the signed short widened to int, so bytes FF FF read as -1 here but as 65535 through
     * readUShortAt.
     */
    public static int readShort(byte[] data, int offset) {
        return getShort(data, offset);
    }

    public static int readShort(byte[] data) {
        return getShort(data, 0);
    }

    public static int readUShortAt(byte[] data, int offset) {
        return getShort(data, offset) & 0xFFFF;
    }

    public static int readUShort(byte[] data) {
        return readUShortAt(data, 0);
    }

    public static int readIntAt(byte[] data, int offset) {
        return getInt(data, offset);
    }

    public static int readInt(byte[] data) {
        return getInt(data, 0);
    }

    public static void putShort(byte[] data, int offset, short value) {
        // The cast keeps the low 8 bits and the unsigned shift brings the high byte down, so
        // 0x1234 is written as 34 then 12.
        data[offset] = (byte) value;
        data[offset + 1] = (byte) (value >>> 8);
    }

    public static void putShort(byte[] data, short value) {
        putShort(data, 0, value);
    }

    public static void putInt(byte[] data, int offset, int value) {
        data[offset] = (byte) value;
        data[offset + 1] = (byte) (value >>> 8);
        data[offset + 2] = (byte) (value >>> 16);
        data[offset + 3] = (byte) (value >>> 24);
    }

    public static void putInt(byte[] data, int value) {
        putInt(data, 0, value);
    }

    public static void writeByteAt(byte[] data, int offset, int value) {
        data[offset] = (byte) value;
    }

    public static void writeShortAt(byte[] data, int offset, short value) {
        putShort(data, offset, value);
    }

    /**
     * The int is cast to short first, so only its low 16 bits are written: 0x12345 is written as
     * 45 23.
     */
    public static void writeShort(byte[] data, int offset, int value) {
        putShort(data, offset, (short) value);
    }

    public static void writeShort(byte[] data, short value) {
        putShort(data, 0, value);
    }

    public static void writeIntAt(byte[] data, int offset, int value) {
        putInt(data, offset, value);
    }

    public static void writeInt(byte[] data, int offset, int value) {
        putInt(data, offset, value);
    }

    public static void writeInt(byte[] data, int value) {
        putInt(data, 0, value);
    }

    /** A copy of length bytes from offset. */
    public static byte[] slice(byte[] data, int offset, int length) {
        // A negative length throws NegativeArraySizeException, and a range past the end of data
        // makes arraycopy throw.
        byte[] result = new byte[length];
        System.arraycopy(data, offset, result, 0, length);
        return result;
    }

    public static byte[] copy(byte[] data, int offset, int length) {
        return slice(data, offset, length);
    }
}
