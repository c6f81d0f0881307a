/*
 * Reads the same layout as RangeFlagsBoxA under its own box type: a flag byte, six ints for two
 * starts, two ends and two lengths, and a mode byte. Only flag bits 1, 2, 4 and 8 are exposed, as
 * the primary, secondary, hidden and locked tests.
 */
package unnamed;

public class RangeFlagsBoxB extends BoxBase {
    private byte flags;
    private int startA;
    private int startB;
    private int endA;
    private int endB;
    private int lengthA;
    private int lengthB;
    private byte mode;

    /**
     * The stream is read from its current position, so it must sit at the box start, and offset
     * and size go unused here.
     */
    protected RangeFlagsBoxB(DataReader source, final int offset, final int size) {
        source.skip(8);
        this.flags = source.readByte();
        // Skipping three bytes after the flags puts the ints at offsets 12 through 32 and the mode
        // byte at 36.
        source.skip(3);
        this.startA = source.readInt();
        this.startB = source.readInt();
        this.endA = source.readInt();
        this.endB = source.readInt();
        this.lengthA = source.readInt();
        this.lengthB = source.readInt();
        this.mode = source.readByte();
        source.skip(3);
    }

    protected RangeFlagsBoxB(byte[] data, final int offset, final int size) {
        int n = offset + 8;
        this.flags = ByteUtils.readByte(data, n);
        n += 4;
        this.startA = ByteUtils.readInt(data, n);
        n += 4;
        this.startB = ByteUtils.readInt(data, n);
        n += 4;
        this.endA = ByteUtils.readInt(data, n);
        n += 4;
        this.endB = ByteUtils.readInt(data, n);
        n += 4;
        this.lengthA = ByteUtils.readInt(data, n);
        n += 4;
        this.lengthB = ByteUtils.readInt(data, n);
        // n is offset 32 here, where lengthB starts, so the mode byte is read at 36.
        this.mode = ByteUtils.readByte(data, n + 4);
    }

    @Override
    public final long getBoxType() {
        return 0xF139L;
    }

    public final boolean isSecondary() {
        return (this.flags & 2) == 2;
    }

    public final boolean isHidden() {
        return (this.flags & 4) == 4;
    }

    public final boolean isLocked() {
        return (this.flags & 8) == 8;
    }

    public final byte getMode() {
        return this.mode;
    }

    public final int getStartA() {
        return this.startA;
    }

    public final int getStartB() {
        return this.startB;
    }

    public final int getEndA() {
        return this.endA;
    }

    public final int getEndB() {
        return this.endB;
    }

    public final int getLengthA() {
        return this.lengthA;
    }

    public final int getLengthB() {
        return this.lengthB;
    }

    public final boolean isPrimary() {
        return (this.flags & 1) == 1;
    }
}
