package unnamed;

/**
 * One border of a binary Word table cell (a 4-byte BRC): line width in eighths of a point, line
 * type, colour index, and the space to the text with the shadow and frame flags.
 */
public final class BorderCode {
    private final short lineWidthAndType;
    private final short colorAndSpace;

    public BorderCode(byte[] buf, int offset) {
        this.lineWidthAndType = ByteEncoder.getShort(buf, offset);
        this.colorAndSpace = ByteEncoder.getShort(buf, offset + 2);
    }

    public final void writeTo(byte[] buf, int offset) {
        ByteEncoder.putShort(buf, offset, lineWidthAndType);
        ByteEncoder.putShort(buf, offset + 2, colorAndSpace);
    }

    @Override
    public String toString() {
        return "width " + (lineWidthAndType & 0xFF) + ", type " + ((lineWidthAndType >> 8) & 0xFF)
                + ", color " + (colorAndSpace & 0xFF) + ", space " + ((colorAndSpace >> 8) & 0x1F)
                + ((colorAndSpace & 0x2000) != 0 ? ", shadow" : "") + ((colorAndSpace & 0x4000) != 0 ? ", frame" : "");
    }
}
