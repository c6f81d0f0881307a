/*
 * Parses a bitmap-copy record into a fresh BitmapBlit, ten fixed fields followed by an embedded
 * bitmap, and on render draws that bitmap at x, y scaled to width by height.
 */
package unnamed;

public final class BitmapBlit extends ResolvableBase {
    PaintTarget bitmap;
    int x;
    int y;
    int srcX;
    int srcY;
    int rasterOp;
    int srcHeight;
    int srcWidth;
    int dstY;
    int height;
    int width;

    @Override
    public final ResolvableBase resolve(WmfReader reader, int size) {
        BitmapBlit b = new BitmapBlit();
        // The fixed part is this 4-byte raster operation plus nine 2-byte shorts, 22 bytes in all.
        b.rasterOp = reader.readIntLE();
        b.srcHeight = reader.readShort();
        b.srcWidth = reader.readShort();
        b.dstY = reader.readShort();
        b.srcY = reader.readShort();
        b.srcX = reader.readShort();
        b.height = reader.readShort();
        b.width = reader.readShort();
        b.y = reader.readShort();
        b.x = reader.readShort();
        // the bitmap data follows the 22 bytes of fixed parameters
        b.bitmap = (new ObjectDecoder(size - 22, reader)).bitmap;
        return b;
    }

    @Override
    public final void render(PageRenderer renderer) {
        renderer.getRenderer().drawBitmap(bitmap, x, y, width, height);
    }
}
