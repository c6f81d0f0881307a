/*
 * Writes bytes straight into a caller-supplied array from a chosen offset, advancing position; the
 * array never grows, so writing past its end throws ArrayIndexOutOfBoundsException.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A utility class that maps {@link OutputStream} to a byte array.
 */
public final class ArrayWriter extends OutputStream {

    byte[] buffer;
    int position;

    public ArrayWriter(byte[] buffer) {
        this(buffer, 0);
    }

    public ArrayWriter(byte[] buffer, int offset) {
        this.buffer = buffer;
        this.position = offset;
    }

    @Override
    public final void write(int b) throws IOException {
       // Only the low 8 bits of b are stored, as OutputStream requires.
       buffer[position++] = (byte) b; 
    }

    @Override
    public final void write(byte[] b, int off, int len) throws IOException {
        System.arraycopy(b, off, buffer, position, len);
        position += len;
    }

}
