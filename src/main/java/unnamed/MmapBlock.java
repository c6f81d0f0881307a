/*
 * Reads and writes one block header inside a shared ByteBuffer: a flag byte at offset, 1 when
 * free, followed by a four-byte size. Every accessor moves the buffer position first, so the
 * position is not kept between calls.
 */
package unnamed;

import java.nio.ByteBuffer;

public final class MmapBlock {
    /**
     * One flag byte plus a four-byte int size.
     */
    public static final int HEAD_SIZE = 5;
    private int offset;
    private ByteBuffer buffer;
    MmapBlock(ByteBuffer buffer, int offset) {
        this.buffer = buffer;
        this.offset = offset;
    }
    public void setAvailable(boolean available) {
        buffer.position(offset);
        buffer.put((byte)(available ? 0x01 : 0x00));
    }
    public int getSize() {
        // The size follows the flag byte and counts the header too.
        buffer.position(offset + 1);
        return buffer.getInt();
    }
    public boolean isAvailable() {
        buffer.position(offset);
        return (buffer.get() != 0x00);
    }
    public void setSize(int size) {
        buffer.position(offset + 1);
        buffer.putInt(size);
    }
}
