/*
 * Reads a signed int type and an unsigned 32-bit value after the 8-byte header.
 */
package unnamed;

public class TypeValueBox extends BoxBase {
    private int type;
    private long value;

    protected TypeValueBox(DataReader source, final int offset, final int size) {
        source.skip(8);
        this.type = source.readInt();
        // Masking widens the int without its sign, so bytes that read as -1 give 4294967295.
        this.value = 0xFFFFFFFFL & source.readInt();
    }

    protected TypeValueBox(byte[] data, final int offset, final int size) {
        int cursor = offset + 8;
        this.type = ByteUtils.readInt(data, cursor);
        cursor += 4;
        this.value = ByteUtils.readUnsignedInt(data, cursor);
    }

    @Override
    public final long getBoxType() {
        return 0xF129L;
    }

    public final int getType() {
        return this.type;
    }

    public final long getValue() {
        return this.value;
    }
}
