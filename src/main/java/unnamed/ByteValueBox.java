/*
 * Reads a box whose body holds a level, a one-byte type and a raw byte payload. It reads either
 * from a stream reader that sits at the box start or from an array at a given offset, and both
 * constructors read the same layout.
 */
package unnamed;

import java.io.IOException;

public class ByteValueBox extends BoxBase {
    public static int KIND_0 = 0;
    public static int KIND_1 = 1;
    public static int KIND_2 = 2;
    public static int KIND_3 = 3;
    private int level;
    private byte type;
    private byte[] payload;

    protected ByteValueBox(DataReader source, final int offset, final int size) {
        this.level = source.readShort() >> 4;
        source.skip(6);
        this.type = source.readByte();
        // The payload is the box size less the 8-byte header and the type byte, so a size of 20
        // gives 11 bytes and any size under 9 gives an empty array.
        this.payload = new byte[Math.max(size - 9, 0)];
        try {
            source.read(this.payload);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    protected ByteValueBox(byte[] data, final int offset, final int size) {
        this.level = ByteUtils.readShort(data, offset) >> 4;
        int cursor = offset + 8;
        this.type = ByteUtils.readByte(data, cursor);
        ++cursor;
        this.payload = new byte[Math.max(0, Math.min(size - 9, data.length - cursor))];
        System.arraycopy(data, cursor, this.payload, 0, this.payload.length);
    }

    @Override
    public final long getBoxType() {
        return 0xF142L;
    }

    public final int getLevel() {
        return this.level;
    }

    public final byte getType() {
        return this.type;
    }

    public final byte[] getValue() {
        return this.payload;
    }
}
