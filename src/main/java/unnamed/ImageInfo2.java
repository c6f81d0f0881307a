/*
 * Reads a 40-byte little-endian image header from a PictReader, keeping width, height,
 * compression, pixel format and color count and skipping the rest; parse leaves flags, alpha and
 * hasAlpha at their defaults.
 */
package unnamed;

public final class ImageInfo2 {
    public int width;
    public int height;
    public int pixelFormat;
    public int compression;

    public int flags;
    public int colorCount;

    public int alpha = 255;
    public boolean hasAlpha = false;

    public static ImageInfo2 read(PictReader reader)
    {
        ImageInfo2 header = new ImageInfo2();
        header.parse(reader);
        return header;
    }

    public final void parse(PictReader reader)
    {
        reader.readIntLE();
        width = reader.readInt();
        height = reader.readInt();

        reader.skip(2);
        compression = reader.readUnsignedShort();
        pixelFormat = reader.readIntLE();

        reader.skip(12);
        colorCount = reader.readIntLE();
        reader.skip(4);
    }
}
