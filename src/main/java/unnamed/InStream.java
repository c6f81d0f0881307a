package unnamed;

import java.io.IOException;

/**
 * A stream held in memory that is read and written at any position; it grows as it is written.
 * read gives -1 once the end is reached.
 */
public class InStream {
    private byte[] data;
    private int size;
    private int position;

    public InStream() {
        this(new byte[0]);
    }

    InStream(byte[] data) {
        this.data = data;
        this.size = data.length;
    }

    public int read(byte[] buffer, int offset, int length) throws IOException {
        if (position >= size) {
            return -1;
        }
        int count = Math.min(length, size - position);
        System.arraycopy(data, position, buffer, offset, count);
        position += count;
        return count;
    }

    public void write(byte[] buffer, int offset, int length) throws IOException {
        int end = position + length;
        if (end > data.length) {
            byte[] larger = new byte[Math.max(end, data.length * 2)];
            System.arraycopy(data, 0, larger, 0, size);
            data = larger;
        }
        System.arraycopy(buffer, offset, data, position, length);
        position = end;
        size = Math.max(size, end);
    }

    public void seek(int position) throws IOException {
        this.position = position;
    }

    public final int getPosition() {
        return position;
    }

    public final int getSize() {
        return size;
    }

    /** Writes the whole content to target at its position; this stream's position stays. */
    public final void copyTo(InStream target) throws IOException {
        target.write(data, 0, size);
    }

    public final byte[] toByteArray() {
        byte[] bytes = new byte[size];
        System.arraycopy(data, 0, bytes, 0, size);
        return bytes;
    }

    public void close() throws IOException {
    }
}
