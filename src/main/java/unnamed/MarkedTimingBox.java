/*
 * Reads three values and a duration, then a 5-bit mark whose bits decide which of them the getters
 * report. A value whose bit is clear reads as 0.
 */
package unnamed;

public class MarkedTimingBox extends BoxBase {
    private int valueA;
    private int valueB;
    private int valueC;
    private int duration;
    private int mark;

    protected MarkedTimingBox(DataReader source, final int offset, final int size) {
        source.skip(12);
        this.valueA = source.readInt();
        this.valueB = source.readInt();
        this.valueC = source.readInt();
        source.skip(8);
        this.duration = source.readInt();
        // Only the low five bits of the short are kept, so 0x00FF becomes 0x1F.
        this.mark = (0x1F & source.readShort());
        source.skip(2);
    }

    protected MarkedTimingBox(byte[] data, final int offset, final int size) {
        int cursor = offset + 12;
        this.valueA = ByteUtils.readInt(data, cursor);
        cursor += 4;
        this.valueB = ByteUtils.readInt(data, cursor);
        cursor += 4;
        this.valueC = ByteUtils.readInt(data, cursor);
        // Adding 12 here moves from offset 20 to 32, which matches the stream's 8-byte skip after
        // the third int.
        cursor += 12;
        this.duration = ByteUtils.readInt(data, cursor);
        this.mark = (0x1F & ByteUtils.readShort(data, cursor + 4));
    }

    @Override
    public final long getBoxType() {
        return 0xF127L;
    }

    public final int getValueA() {
        // Bit 2 guards valueA, bit 8 guards valueB and bit 1 guards valueC. A clear bit zeroes the
        // stored field itself, so later calls return 0 too.
        if ((this.mark & 2) != 0x2) {
            this.valueA = 0;
        }
        return this.valueA;
    }

    public final int getValueB() {
        if ((this.mark & 8) != 0x8) {
            this.valueB = 0;
        }
        return this.valueB;
    }

    public final int getValueC() {
        if ((this.mark & 1) != 0x1) {
            this.valueC = 0;
        }
        return this.valueC;
    }

    public final int getDuration() {
        if ((this.mark & 16) == 0x10) {
            return this.duration;
        }
        return 0;
    }
}
