/*
 * Holds an 8-byte header and a body read from a stream, a ByteBuffer or a byte array, and reads
 * two ints from the body as a start index and an end index. The no-argument constructor builds an
 * empty chunk whose header carries the type code and the body length.
 */
package unnamed;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class ChunkBox extends BoxBase
{
    private byte[] header;
    private byte[] data;

    public ChunkBox() {
        this.header = new byte[8];
        this.data = new byte[8];
        // The header keeps the type code at byte 2 and the body length at byte 4, and with an
        // 8-byte zero body both indexes read as 0.
        ByteUtils.writeShort(this.header, 2, (short)BoxKinds.CHUNK.typeCode);
        ByteUtils.writeInt(this.header, 4, this.data.length);
    }

    protected ChunkBox(final DataReader source, final int offset, final int size) {
        this.header = new byte[8];
        this.data = new byte[Math.max(size - 8, 0)];
        try {
            source.read(this.header);
            source.read(this.data);
        }
        catch (IOException e) {
            final int error = ErrorCodes.ERROR;
            this.errors.reportError();
        }
    }

    protected ChunkBox(final ByteBuffer buffer, final int offset, final int size) {
        this.header = new byte[8];
        ((Buffer) buffer).position(offset);
        buffer.get(this.header, 0, 8);
        // The body is clamped to what the buffer holds past the header, and to zero when size is
        // under 8.
        this.data = new byte[Math.max(0, Math.min(size - 8, buffer.limit() - offset - 8))];
        ((Buffer) buffer).position(offset + 8);
        buffer.get(this.data, 0, this.data.length);
    }

    protected ChunkBox(final byte[] data, final int offset, final int size) {
        this.header = new byte[8];
        System.arraycopy(data, offset, this.header, 0, 8);
        this.data = new byte[Math.max(0, Math.min(size - 8, data.length - offset - 8))];
        System.arraycopy(data, offset + 8, this.data, 0, this.data.length);
    }

    @Override
    public final long getBoxType() {
        return BoxKinds.CHUNK.typeCode;
    }

    public final int getStartIndex() {
        return ByteUtils.readInt(this.data, 0);
    }

    public final int getEndIndex() {
        return ByteUtils.readInt(this.data, 4);
    }
}
