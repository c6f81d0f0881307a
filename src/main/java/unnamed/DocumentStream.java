package unnamed;

import java.io.EOFException;

/**
 * A stream of a compound document read into memory (PackageArchive.openStream), such as the
 * WordDocument, table and Data streams of a Word file: the Word tables seek and read it, and
 * the decryption reads it as a DataStream, where read(byte[]) gives -1 at the end.
 */
public final class DocumentStream extends OleStreamSource implements DataStream {

    public DocumentStream(byte[] data) {
        super(data);
    }

    public final int read(byte[] buffer) {
        if (available() == 0 && buffer.length > 0) {
            return -1;
        }
        return read(buffer, 0, buffer.length);
    }

    public final byte readByte() throws EOFException {
        byte[] one = new byte[1];
        if (read(one) != 1) {
            throw new EOFException();
        }
        return one[0];
    }
}
