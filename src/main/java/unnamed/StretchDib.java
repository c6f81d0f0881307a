/*
 * Reads destination, source and size fields, a raster operation and an ImageInfo2 header, then
 * decodes the bitmap. Render draws it through the renderer at destX, destY with size srcWidth by
 * srcHeight.
 */
package unnamed;

public final class StretchDib extends ChunkParser {
    BoundsRect handle;
    PaintTarget image;
    int destX;
    int destY;
    int srcX;
    int srcY;
    int flags;
    int imageWidth;
    int imageHeight;
    int srcWidth;
    int srcHeight;
    int rop;
    ImageInfo2 info;
    int colorUsage;
    int extra1;
    int extra2;
    int extra3;

    @Override
    public final ChunkParser parse(PictReader reader, int paramInt) {
        StretchDib op = new StretchDib();
        op.handle = reader.readRect();
        op.destX = reader.readInt();
        op.destY = reader.readInt();
        op.srcX = reader.readInt();
        op.srcY = reader.readInt();
        op.imageWidth = reader.readInt();
        op.imageHeight = reader.readInt();
        op.colorUsage = reader.readIntLE();
        op.extra1 = reader.readIntLE();
        op.extra2 = reader.readIntLE();
        op.extra3 = reader.readIntLE();
        op.flags = reader.readIntLE();
        op.rop = reader.readIntLE();
        op.srcWidth = reader.readInt();
        op.srcHeight = reader.readInt();
        op.info = ImageInfo2.read(reader);
        // Unlike StretchBlt, the size comes from the record's imageWidth and imageHeight, the data
        // budget is paramInt - 112, and the reader is not moved to a record end afterwards.
        op.image = BitmapDecoder.decode(reader, op.info, op.imageWidth, op.imageHeight, paramInt - 112);
        if (op.image != null) {
            // render passes no raster operation, so this call is where rop reaches the image.
            op.image.setPaintColor(op.rop);
        }
        return op;
    }

    @Override
    public final void render(PageRenderer tracer) {
        tracer.getRenderer().drawBitmap(this.image, this.destX, this.destY, this.srcWidth, this.srcHeight);
    }
}
