/*
 * Parse reads the destination box, raster operation and transform, and skips the other fields;
 * render passes these with any decoded bitmap to drawBitmap.
 */
package unnamed;

import android.graphics.Matrix;

/**
 * EMR_BITBLT: copies a bitmap into a destination box unscaled, or, with no bitmap (a 92-byte record), fills the box by its raster operation.
 */
public final class EmfRecord76 extends ChunkParser {
    int destX;
    int destY;
    int destWidth;
    int destHeight;
    int rop;
    Matrix transform;
    PatternBitmap image;

    @Override
    public final ChunkParser parse(PictReader reader, int size) {
        // Seeking to end after decoding realigns the reader, whatever the decoder consumed.
        int end = reader.position() + size;
        EmfRecord76 record = new EmfRecord76();
        reader.readRect();
        record.destX = reader.readInt();
        record.destY = reader.readInt();
        record.destWidth = reader.readInt();
        record.destHeight = reader.readInt();
        record.rop = reader.readIntLE();
        reader.skip(8);
        record.transform = reader.readMatrix();
        reader.skip(24);
        // A record of 92 bytes or fewer carries no bitmap, so image stays null.
        if (size > 92) {
            ImageInfo2 info = ImageInfo2.read(reader);
            // Here size - 132 bytes are left for the bitmap: a 1132-byte record gives 1000.
            record.image = BitmapDecoder.decode(reader, info, info.width, info.height, size - 132);
            if (record.image != null) {
                record.image.setPaintColor(record.rop);
            }
            reader.seek(end);
        }
        return record;
    }

    @Override
    public final void render(PageRenderer target) {
        target.drawBitmap(this.destX, this.destY, this.destWidth, this.destHeight, this.rop, this.image, this.transform);
    }
}
