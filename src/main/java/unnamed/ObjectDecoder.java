package unnamed;

/**
 * Decodes the device independent bitmap that ends a metafile record (a bitmap info header, its
 * color table and the pixels) into a bitmap. The bitmap is null when the data can't be decoded.
 */
public final class ObjectDecoder {
    /** The size of the bitmap info header that starts the data. */
    private static final int HEADER_SIZE = 40;

    public PaintTarget bitmap;

    public ObjectDecoder(int size, WmfReader reader) {
        if (size <= HEADER_SIZE) {
            return;
        }
        // The bitmap is read from its own copy, so a damaged one can't move the record reader.
        PictReader dib = new PictReader(reader.readBytes(size));
        ImageInfo2 info = ImageInfo2.read(dib);
        this.bitmap = BitmapDecoder.decode(dib, info, info.width, Math.abs(info.height), size - HEADER_SIZE);
    }
}
