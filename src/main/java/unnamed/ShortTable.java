package unnamed;

import java.io.IOException;

/**
 * A PLC of the table stream (2-byte data) that WordDocumentWriter keeps as read and writes back unchanged.
 */
public final class ShortTable {
    private final byte[] data;

    public ShortTable(StreamReader someReader, int pos, int length) {
        this.data = new byte[length];
        someReader.seek(pos);
        someReader.readFully(this.data);
    }

    public final void writeTo(DocStream stream) throws IOException {
        stream.write(this.data);
    }
}
