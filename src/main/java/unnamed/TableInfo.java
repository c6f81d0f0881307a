package unnamed;

/** The document properties (Dop) of the table stream, kept as read and written back whole. */
public final class TableInfo {
    private final byte[] data;

    public TableInfo(StreamReader someReader, int pos, int length) {
        this.data = new byte[Math.max(length, 0)];
        someReader.seek(pos);
        someReader.readFully(this.data);
    }

    public final int getSize() {
        return this.data.length;
    }

    public final void serialize(byte[] buffer, int offset) {
        System.arraycopy(this.data, 0, buffer, offset, this.data.length);
    }
}
