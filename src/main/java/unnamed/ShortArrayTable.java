package unnamed;

/** A table-stream table: a header (marker, count, extra size), then its values as shorts. */
public final class ShortArrayTable {
    public short marker;
    public short count;
    public short extraSize;
    public short[] values;

    public ShortArrayTable(StreamReader someReader, int pos, int length) {
        someReader.seek(pos);
        this.marker = someReader.readShort();
        this.count = someReader.readShort();
        this.extraSize = someReader.readShort();
        this.values = new short[Math.max(length - 6, 0) / 2];
        for (int i = 0; i < this.values.length; i++) {
            this.values[i] = someReader.readShort();
        }
    }
}
