/*
 * Reads three ints and a flag byte whose bits 1, 2 and 4 mark which of the three values is
 * present. A getter returns 0 for a value whose bit is clear.
 */
package unnamed;

public class FlaggedValuesBox extends BoxBase {
    private int valueA;
    private int valueB;
    private int valueC;
    private boolean hasValueA;
    private boolean hasValueB;
    private boolean hasValueC;

    public FlaggedValuesBox(final DataReader source, final int offset, final int size) {
        source.skip(8);
        this.valueA = source.readInt();
        this.valueB = source.readInt();
        this.valueC = source.readInt();
        // Four bytes between the third int and the flags are skipped, which places the flags at
        // offset 24.
        source.skip(4);
        final byte flags = source.readByte();
        source.skip(3);
        this.hasValueA = ((flags & 0x1) == 0x1);
        this.hasValueB = ((flags & 0x2) == 0x2);
        this.hasValueC = ((flags & 0x4) == 0x4);
    }

    public FlaggedValuesBox(final byte[] data, final int offset, final int size) {
        int cursor = offset + 8;
        this.valueA = ByteUtils.readInt(data, cursor);
        cursor += 4;
        this.valueB = ByteUtils.readInt(data, cursor);
        cursor += 4;
        this.valueC = ByteUtils.readInt(data, cursor);
        // The cursor is at offset 16 here, so cursor + 8 reaches the flags at offset 24, past the
        // third int and the four skipped bytes.
        final byte flag = ByteUtils.readByte(data, cursor + 8);
        this.hasValueA = ((flag & 0x1) == 0x1);
        this.hasValueB = ((flag & 0x2) == 0x2);
        this.hasValueC = ((flag & 0x4) == 0x4);
    }

    @Override
    public final long getBoxType() {
        return 0xF141L;
    }

    public final int getValueA() {
        return this.hasValueA ? this.valueA : 0;
    }

    public final int getValueB() {
        return this.hasValueB ? this.valueB : 0;
    }

    public final int getValueC() {
        return this.hasValueC ? this.valueC : 0;
    }
}
