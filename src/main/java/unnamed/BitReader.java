package unnamed;

/**
 * Reads one property modifier (sprm) of a binary Word document: a little-endian 16-bit code that
 * packs the operation (bits 0-8), the group (bits 10-12) and the operand size code (bits 13-15),
 * followed by its operand.
 */
public final class BitReader {
    private byte[] data;
    private int offset;
    private int code;
    private int operandLength;

    /** Reads the sprm that starts at offset. */
    public final void read(byte[] data, int offset) {
        this.data = data;
        this.offset = offset;
        this.code = ByteEncoder.getShort(data, offset) & 0xFFFF;
        this.operandLength = computeOperandLength();
    }

    public final void load(byte[] data, int offset) {
        read(data, offset);
    }

    public final int getOperation() {
        return code & 0x01FF;
    }

    public final int getSizeCode() {
        return (code >> 13) & 0x07;
    }

    /**
     * The operand as a number: one, two, three or four little-endian bytes by the size code. A
     * variable-length operand gives its first byte, its length.
     */
    public final int getOperand() {
        int start = offset + 2;
        switch (getSizeCode()) {
            case 0:
            case 1:
            case 6:
                return data[start] & 0xFF;
            case 2:
            case 4:
            case 5:
                return ByteEncoder.getShort(data, start);
            case 3:
                return ByteEncoder.getInt(data, start);
            case 7:
                return (data[start] & 0xFF) | (data[start + 1] & 0xFF) << 8 | (data[start + 2] & 0xFF) << 16;
            default:
                return 0;
        }
    }

    /** The length of the whole sprm: its code and operand. */
    public final int size() {
        return 2 + operandLength;
    }

    private int computeOperandLength() {
        switch (getSizeCode()) {
            case 0:
            case 1:
                return 1;
            case 2:
            case 4:
            case 5:
                return 2;
            case 3:
                return 4;
            case 7:
                return 3;
            default:
                // Size code 6: a length byte before the operand; a table definition (0xD608)
                // keeps its length in two bytes.
                if (code == 0xD608) {
                    return (ByteEncoder.getShort(data, offset + 2) & 0xFFFF) + 1;
                }
                return (data[offset + 2] & 0xFF) + 1;
        }
    }
}
