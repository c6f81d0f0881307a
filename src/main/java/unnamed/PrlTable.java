package unnamed;

/**
 * The table of property modifiers (prls) of a Word document, kept as the bytes the table
 * stream holds so that saving writes them back unchanged. An empty table has no bytes.
 */
public final class PrlTable {
    public byte[] data;

    public PrlTable() {
        this.data = new byte[0];
    }

    public PrlTable(StreamReader someReader, int pos, int length) {
        this.data = new byte[length];
        someReader.seek(pos);
        someReader.readFully(this.data);
    }
}
