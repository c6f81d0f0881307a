/*
 * Reads four ints after the 8-byte header as left, right, top and bottom, then a flag byte. Bits
 * 1, 4 and 8 of that byte answer the primary, hidden and locked tests.
 */
package unnamed;

public class ExtendedHeader extends BoxBase {
    private int left;
    private int right;
    private int top;
    private int bottom;
    private byte flags;

    protected ExtendedHeader(DataReader source, final int offset, final int size) {
        source.skip(8);
        this.left = source.readInt();
        this.right = source.readInt();
        this.top = source.readInt();
        this.bottom = source.readInt();
        // The flags sit at offset 24, after the four ints at 8, 12, 16 and 20, and the stream
        // version then skips three more bytes so the reader ends at offset 28.
        this.flags = source.readByte();
        source.skip(3);
    }

    protected ExtendedHeader(byte[] data, final int offset, final int size) {
        int cursor = offset + 8;
        this.left = ByteUtils.readInt(data, cursor);
        cursor += 4;
        this.right = ByteUtils.readInt(data, cursor);
        cursor += 4;
        this.top = ByteUtils.readInt(data, cursor);
        cursor += 4;
        this.bottom = ByteUtils.readInt(data, cursor);
        // The array version reads the flags at cursor + 4, which is offset 24 and matches the
        // stream layout.
        this.flags = ByteUtils.readByte(data, cursor + 4);
    }

    @Override
    public final long getBoxType() {
        return 0xF140L;
    }

    public final boolean isPrimary() {
        return ((this.flags & 1) == 1);
    }

    public final boolean isHidden() {
        return ((this.flags & 4) == 4);
    }

    public final boolean isLocked() {
        return ((this.flags & 8) == 8);
    }

    public final int getLeft() {
        return this.left;
    }

    public final int getRight() {
        return this.right;
    }

    public final int getTop() {
        return this.top;
    }

    public final int getBottom() {
        return this.bottom;
    }
}
