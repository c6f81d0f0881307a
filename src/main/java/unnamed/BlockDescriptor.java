package unnamed;

/**
 * One entry of an offset table: the range it covers, from start to end, and its fixed-size data.
 */
public final class BlockDescriptor extends RangedProperty {
    public BlockDescriptor(int start, int end, byte[] data) {
        super(start, end, data);
    }

    public final byte[] getBytes() {
        return (byte[]) this.value;
    }
}
