/*
 * Holds one cell's 7-byte record: a little-endian style index in bytes 0 and 1, a flags byte at
 * index 2 with a two-bit value type and five boolean bits, and a little-endian value id in bytes 3
 * to 6. readAt decodes the record from any offset of a larger buffer. fromBytes and toBytes
 * convert both ways through an exact 7-byte buffer, using the FieldMasks bit positions. The static
 * helpers read one field straight from a 7-byte buffer without building a record.
 */
package unnamed;

public class CellRecord {
    /**
     * Reads the value id from bytes 3 to 6, lowest byte first, which are the same bytes fromBytes
     * decodes into id; byte 6 lands in the top bits, so ids of 2^31 and above come back negative.
     */
    public static final int readInt(byte[] buffer) {
        return buffer[3] & 255 | (buffer[4] & 255) << 8 | (buffer[5] & 255) << 16 | (buffer[6] & 255) << 24;
    }
    /**
     * Reads the style index from bytes 0 and 1; masking each byte with 255 keeps the result in 0
     * to 65535.
     */
    public static final int readShort(byte[] buffer) {
        return (buffer[0] & 255) | ((buffer[1] & 255) << 8);
    }

    /**
     * Returns only the two-bit value type from the flags byte at index 2, leaving the other flags
     * undecoded.
     */
    public static final int readType(byte[] buffer) {
        return FieldMasks.typeMask.extractByte(buffer[2]);
    }

    /**
     * 小端序写入两个字节
     */
    public static final void writeShort(byte[] buffer, int value) {
        // The cast keeps the low 8 bits and the shift below keeps bits 8 to 15, so anything above
        // bit 15 is dropped: 0x12345 writes 0x45 then 0x23.
        buffer[0] = (byte) value;      // LSB 最低字节
        buffer[1] = (byte) (value >> 8); // MSB 最高字节
    }
    /**
     * 样式索引
     */
    public int styleIndex = 0;
    /**
     * 值类型（标志字节的低两位）
     */
    public int idType = 0;
    /**
     * 脏标记
     */
    public boolean dirtyFlag = false;
    /**
     * 隐藏标记
     */
    public boolean hiddenFlag = false;
    /**
     * 自动换行标记
     */
    public boolean wrapFlag = false;
    /**
     * 值ID
     */
    public int id = 0;
    /**
     * 批注标记
     */
    boolean hasComment = false;
    /**
     * 超链接标记
     */
    boolean hasHyperlink = false;

    public final boolean isEmpty() {
        // Empty means every field is at the default that clear sets.
        return this.styleIndex == 0 && this.idType == 0 && !this.dirtyFlag && !this.hiddenFlag && this.id == 0 && !this.wrapFlag && !this.hasComment && !this.hasHyperlink;
    }

    public final boolean isOnlyStyle() {
        // Unlike isEmpty, wrapFlag is not tested, so a record with a non-zero style and wrap set
        // still counts as style-only.
        return this.styleIndex != 0 && this.idType == 0 && !this.dirtyFlag && !this.hiddenFlag && this.id == 0 && !this.hasComment && !this.hasHyperlink;
    }

    public final void clear() {
        this.styleIndex = 0;
        this.idType = 0;
        this.dirtyFlag = false;
        this.hiddenFlag = false;
        this.id = 0;
        this.wrapFlag = false;
        this.hasComment = false;
        this.hasHyperlink = false;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CellRecord)) {
            return false;
        } else {
            CellRecord r = (CellRecord) o;
            return this.idType == r.idType
                    && this.dirtyFlag == r.dirtyFlag
                    && this.hiddenFlag == r.hiddenFlag
                    && this.hasComment == r.hasComment
                    && this.hasHyperlink == r.hasHyperlink
                    && this.wrapFlag == r.wrapFlag
                    && this.styleIndex == r.styleIndex
                    && this.id == r.id;
        }
    }

    public final void readAt(byte[] buffer, int offset) {
        assert buffer.length >= offset + 7;
        // The buffer must hold offset+7 bytes; the post-increments walk it, with offset and
        // offset+1 giving the style, offset+2 the flags and offset+3 to offset+6 the id.
        this.styleIndex = buffer[offset++] & 255 | (buffer[offset++] & 255) << 8;
        // The flags byte is read six times, and only the wrap line moves past it; for example 0x45
        // gives idType 1 with dirtyFlag and wrapFlag true and the rest false.
        this.idType = buffer[offset] & 3;
        this.dirtyFlag = (buffer[offset] & 4) != 0;
        this.hiddenFlag = (buffer[offset] & 8) != 0;
        this.hasComment = (buffer[offset] & 16) != 0;
        this.hasHyperlink = (buffer[offset] & 32) != 0;
        this.wrapFlag = (buffer[offset++] & 64) != 0;
        // Java evaluates operands left to right, so the four increments read offset+3 up to
        // offset+6 in order, lowest byte first.
        this.id = buffer[offset++] & 255 | (buffer[offset++] & 255) << 8 | (buffer[offset++] & 255) << 16 | (buffer[offset++] & 255) << 24;
    }

    public final byte[] fromBytes(byte[] buffer) {
        Check.notNull(buffer);
        // Exactly 7 bytes are required; the same buffer is returned so the call can be chained.
        Check.isTrue(buffer.length == 7);
        this.styleIndex = (buffer[0] & 255) | ((buffer[1] & 255) << 8);
        this.idType = FieldMasks.typeMask.extractByte(buffer[2]);
        // Masks pair with fields by bit position, not by name: spanMask (bit 2) fills dirtyFlag,
        // shiftMask hiddenFlag, lockMask hasComment, hideMask hasHyperlink and outlineMask
        // wrapFlag.
        this.dirtyFlag = FieldMasks.spanMask.extractByte(buffer[2]) != 0;
        this.hiddenFlag = FieldMasks.shiftMask.extractByte(buffer[2]) != 0;
        this.hasComment = FieldMasks.lockMask.extractByte(buffer[2]) != 0;
        this.hasHyperlink = FieldMasks.hideMask.extractByte(buffer[2]) != 0;
        this.wrapFlag = FieldMasks.outlineMask.extractByte(buffer[2]) != 0;
        this.id = (buffer[3] & 255) | ((buffer[4] & 255) << 8) | ((buffer[5] & 255) << 16) | ((buffer[6] & 255) << 24);
        return buffer;
    }

    public final byte[] toBytes(byte[] buffer) {
        Check.notNull(buffer);
        Check.isTrue(buffer.length == 7);
        int flags = 0;
        // Flags start at zero, so every false flag stays clear; idType goes in through typeMask
        // and each true flag sets its own bit, the inverse of fromBytes.
        flags = FieldMasks.typeMask.setField(flags, this.idType);
        if (this.dirtyFlag) flags = FieldMasks.spanMask.insert(flags);
        if (this.hiddenFlag) flags = FieldMasks.shiftMask.insert(flags);
        if (this.hasComment) flags = FieldMasks.lockMask.insert(flags);
        if (this.hasHyperlink) flags = FieldMasks.hideMask.insert(flags);
        if (this.wrapFlag) flags = FieldMasks.outlineMask.insert(flags);

        // Writes the layout that readAt and fromBytes decode; each cast keeps only the low byte,
        // so styleIndex 258 writes 2 then 1, and a styleIndex above 65535 loses its high bits.
        buffer[0] = (byte) this.styleIndex;
        buffer[1] = (byte) (this.styleIndex >> 8);
        buffer[2] = (byte) flags;
        buffer[3] = (byte) this.id;
        buffer[4] = (byte) (this.id >> 8);
        buffer[5] = (byte) (this.id >> 16);
        buffer[6] = (byte) (this.id >> 24);
        return buffer;
    }

}
