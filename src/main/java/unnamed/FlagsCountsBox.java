/*
 * Reads a flag byte and four counts after the 8-byte header. Bits 1, 2 and 4 of the flags answer
 * the primary, secondary and hidden tests.
 */
package unnamed;

public class FlagsCountsBox extends BoxBase {
    private byte flags;
    private int countA;
    private int countB;
    private int countC;
    private int countD;

    protected FlagsCountsBox(DataReader source, final int offset, final int size) {
        source.skip(8);
        this.flags = source.readByte();
        // Three bytes follow the flags, so the counts start at offset 12 and run to offset 28.
        source.skip(3);
        this.countA = source.readInt();
        this.countB = source.readInt();
        this.countC = source.readInt();
        this.countD = source.readInt();
    }

    protected FlagsCountsBox(byte[] data, final int offset, final int size) {
        int n = offset + 8;
        this.flags = ByteUtils.readByte(data, n);
        // Advancing by 4 after the one-byte flags matches the stream's skip of three, which keeps
        // the counts at 12, 16, 20 and 24.
        n += 4;
        this.countA = ByteUtils.readInt(data, n);
        n += 4;
        this.countB = ByteUtils.readInt(data, n);
        n += 4;
        this.countC = ByteUtils.readInt(data, n);
        this.countD = ByteUtils.readInt(data, n + 4);
    }

    @Override
    public final long getBoxType() {
        return 0xF138L;
    }

    public final boolean isHidden() {
        return ((this.flags & 4) == 4);
    }

    public final boolean isSecondary() {
        return ((this.flags & 2) == 2);
    }

    public final int getCountA() {
        return this.countA;
    }

    public final int getCountB() {
        return this.countB;
    }

    public final int getCountC() {
        return this.countC;
    }

    public final boolean isPrimary() {
        return ((this.flags & 1) == 1);
    }
}
