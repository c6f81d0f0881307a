/*
 * Reads destination fields, a raster operation, the source origin, a matrix, color usage, flags
 * and the source size. Unless the record size is 100, an ImageInfo2 header and bitmap data follow.
 * render draws the decoded image into the destination box using the record's matrix.
 */
package unnamed;

import android.graphics.Matrix;

public final class StretchBlt extends ChunkParser {
    public BoundsRect target;
    public int destX;
    public int destY;
    public int destWidth;
    public int destHeight;
    public int srcX;
    public int srcY;
    public int srcWidth;
    public int colorUsage;
    public int srcHeight;
    public int flags;
    public PatternBitmap image;
    public int rop;
    public Matrix transform;

    @Override
    public final ChunkParser parse(PictReader reader, int paramInt) {
        // The record end is computed before any read, so after decoding the reader can be moved
        // there whatever the decoder consumed.
        int position = reader.position() + paramInt;
        StretchBlt op = new StretchBlt();
        op.target = reader.readRect();
        op.destX = reader.readInt();
        op.destY = reader.readInt();
        op.destWidth = reader.readInt();
        op.destHeight = reader.readInt();
        op.rop = reader.readIntLE();
        op.srcX = reader.readInt();
        op.srcY = reader.readInt();
        op.transform = reader.readMatrix();
        op.colorUsage = reader.readIntLE();
        op.flags = reader.readIntLE();
        reader.skip(16);
        op.srcWidth = reader.readInt();
        op.srcHeight = reader.readInt();
        // A record of size 100 carries no bitmap
        if (paramInt != 100) {
            ImageInfo2 info = ImageInfo2.read(reader);
            // The decoder gets paramInt - 140 bytes and the header's own size; e.g. paramInt 1140
            // leaves 1000.
            op.image = BitmapDecoder.decode(reader, info, info.width, info.height, paramInt - 140);
            if (op.image != null) {
                // The raster operation is applied to the image here, at parse time.
                op.image.setPaintColor(op.rop);
            }
            reader.seek(position);
        }
        return op;
    }

    @Override
    public final void render(PageRenderer tracer) {
        tracer.drawBitmap(this.destX, this.destY, this.destWidth, this.destHeight, this.rop, this.image, this.transform);
    }
}
