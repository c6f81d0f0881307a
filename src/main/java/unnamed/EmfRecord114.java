package unnamed;

import android.graphics.Matrix;

/**
 * EMR_ALPHABLEND: draws a bitmap scaled into a destination box. The record is laid out as EMR_STRETCHBLT, with the blend function where that has its raster operation; the bitmap is drawn as a plain source copy.
 */
public final class EmfRecord114 extends ChunkParser {
    private static final int SOURCE_COPY = 0x00CC0020;

    int destX;
    int destY;
    int destWidth;
    int destHeight;
    Matrix transform;
    PatternBitmap image;

    @Override
    public final ChunkParser parse(PictReader reader, int size) {
        int end = reader.position() + size;
        EmfRecord114 record = new EmfRecord114();
        reader.readRect();
        record.destX = reader.readInt();
        record.destY = reader.readInt();
        record.destWidth = reader.readInt();
        record.destHeight = reader.readInt();
        // blend function, then the source origin
        reader.skip(12);
        record.transform = reader.readMatrix();
        reader.skip(32);
        if (size > 100) {
            ImageInfo2 info = ImageInfo2.read(reader);
            record.image = BitmapDecoder.decode(reader, info, info.width, info.height, size - 140);
            if (record.image != null) {
                record.image.setPaintColor(SOURCE_COPY);
            }
            reader.seek(end);
        }
        return record;
    }

    @Override
    public final void render(PageRenderer target) {
        target.drawBitmap(this.destX, this.destY, this.destWidth, this.destHeight, SOURCE_COPY, this.image, this.transform);
    }
}
