/*
 * Parses a fixed EMF-style header at the reader's cursor, then seeks so the next read starts size
 * bytes after the header's first byte. The fields read span 88 bytes: type, size, two 16-byte
 * rects, signature, handle count and two sizes, with gaps skipped. getWidth and getHeight give the
 * picture size from these fields.
 */
package unnamed;

public final class EmfHeader implements Validatable {

    private int     fileType;
    private int     size;
    private int     handleCount;

    private long    signature;

    public BoundsRect bounds;
    public BoundsRect frame;
    public SizeF deviceSize;
    public SizeF millimeterSize;

    public EmfHeader(PictReader reader) {
        // remember where the header starts so the reader can be moved past it
        int offs = reader.position();

        fileType = reader.readIntLE();

        size = reader.readIntLE();
        bounds = reader.readRect();
        frame = reader.readRect();
        signature = reader.readIntLE();
        reader.skip(14);

        handleCount = reader.readUnsignedShort();
        reader.skip(12);
        deviceSize = reader.readSize();
        millimeterSize = reader.readSize();

        reader.seek(offs + size);
    }

    public final float getHeight()
    {
        // With a nonzero bounds origin the frame is scaled; e.g. frame height 2000, millimeter
        // height 200, device height 800: 200 / 800 * 100 = 25, so 2000 / 25 = 80.
        return hasBoundsOrigin() ? (frame.height / (millimeterSize.getHeight() / deviceSize.getHeight() * 100.0f)) : bounds.height;
    }

    public final float getWidth()
    {
        return hasBoundsOrigin() ? (frame.width / (millimeterSize.getWidth() / deviceSize.getWidth() * 100.0f)) : bounds.width;
    }

    @Override
    public final boolean isValid()
    {
        // 1179469088 is 0x464D4520, the " EMF" signature
        return fileType == 1 && handleCount == 0 && (signature == 1179469088);
    }

    public final boolean hasBoundsOrigin()
    {
        return bounds.x != 0 || bounds.y != 0;
    }
}
