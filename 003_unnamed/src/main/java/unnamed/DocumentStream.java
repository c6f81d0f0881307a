package unnamed;

import org.apache.poi.poifs.filesystem.DocumentEntry;
import org.apache.poi.poifs.filesystem.DocumentInputStream;

import java.io.EOFException;
import java.io.IOException;

/**
 * A stream entry of a compound document, read at any position. Its bytes are read on first use.
 */
public final class DocumentStream extends OfficeEntry implements DataStream {
    private byte[] data;
    private int position;

    DocumentStream(DocumentEntry entry) {
        super(entry);
    }

    private byte[] data() throws IOException {
        if (data == null) {
            DocumentInputStream in = new DocumentInputStream((DocumentEntry) entry);
            try {
                data = StreamReader.readAll(in);
            } finally {
                in.close();
            }
        }
        return data;
    }

    public final int getSize() {
        return ((DocumentEntry) entry).getSize();
    }

    public final void seek(int position) {
        this.position = position;
    }

    public final int read(byte[] buffer) throws IOException {
        return read(buffer, 0, buffer.length);
    }

    public final int read(byte[] buffer, int offset, int length) throws IOException {
        byte[] bytes = data();
        if (position >= bytes.length) {
            return -1;
        }
        int count = Math.min(length, bytes.length - position);
        System.arraycopy(bytes, position, buffer, offset, count);
        position += count;
        return count;
    }

    public final byte readByte() throws IOException {
        byte[] bytes = data();
        if (position >= bytes.length) {
            throw new EOFException();
        }
        return bytes[position++];
    }

    public final int readInt() throws IOException {
        byte[] bytes = new byte[4];
        if (read(bytes) != 4) {
            throw new EOFException();
        }
        return ByteEncoder.readInt(bytes);
    }
}
