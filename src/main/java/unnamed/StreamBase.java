package unnamed;

import java.io.EOFException;
import java.io.IOException;

/**
 * Reading and writing of one stream of a compound file at a moving offset; the stream itself
 * (an InStream) holds the bytes. Values are little-endian.
 */
public class StreamBase implements DataStream {
    private final InStream stream;

    public StreamBase(InStream stream) {
        this.stream = stream;
    }

    public final void seek(int offset) throws IOException {
        stream.seek(offset);
    }

    /** Where the next byte is read or written. */
    public final int getOffset() {
        return stream.getPosition();
    }

    public final int read(byte[] buffer) throws IOException {
        return stream.read(buffer, 0, buffer.length);
    }

    public final int read(byte[] buffer, int offset, int length) throws IOException {
        return stream.read(buffer, offset, length);
    }

    public final byte readByte() throws IOException {
        byte[] one = new byte[1];
        if (stream.read(one, 0, 1) != 1) {
            throw new EOFException();
        }
        return one[0];
    }

    public final int readInt() throws IOException {
        byte[] bytes = new byte[4];
        if (stream.read(bytes, 0, 4) != 4) {
            throw new EOFException();
        }
        return ByteEncoder.readInt(bytes);
    }

    public final void write(byte[] buffer) throws IOException {
        stream.write(buffer, 0, buffer.length);
    }

    public final void write(byte[] buffer, int offset, int length) throws IOException {
        stream.write(buffer, offset, length);
    }

    public final void write(int value) throws IOException {
        stream.write(new byte[] { (byte) value }, 0, 1);
    }

    public void close() throws IOException {
        stream.close();
    }
}
