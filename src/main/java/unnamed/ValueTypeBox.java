/*
 * Reads a flag byte at offset 8 and an int value type at offset 12, and exposes only bit 1 of the
 * flags, as the hidden test.
 */
package unnamed;

public class ValueTypeBox extends BoxBase {
    private byte flags;
    private int valueType;

    protected ValueTypeBox(DataReader source, final int offset, final int size) {
        source.skip(8);
        this.flags = source.readByte();
        // Three bytes after the flags keep the int at offset 12, matching the array version's step
        // of 4.
        source.skip(3);
        this.valueType = source.readInt();
    }

    protected ValueTypeBox(byte[] data, final int offset, final int size) {
        int n = offset + 8;
        this.flags = ByteUtils.readByte(data, n);
        n += 4;
        this.valueType = ByteUtils.readInt(data, n);
    }

    @Override
    public final long getBoxType() {
        return 0xF13AL;
    }

    public final boolean isHidden() {
        return (this.flags & 1) == 1;
    }
}
