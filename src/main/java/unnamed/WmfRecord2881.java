package unnamed;

/**
 * META_DIBSTRETCHBLT: a device independent bitmap stretched into the destination rectangle.
 * A record of 14 words carries no bitmap, only a raster operation and one padding word.
 */
public final class WmfRecord2881 extends ResolvableBase {
    PaintTarget image;
    int rop;
    int left;
    int top;
    int width;
    int height;

    @Override
    public final ResolvableBase resolve(WmfReader reader, int size) {
        WmfRecord2881 op = new WmfRecord2881();
        final boolean noBitmap = (size + 6) / 2 == 14;
        op.rop = reader.readIntLE();
        // Source height, width, y and x: the whole bitmap is drawn.
        reader.skip(8);
        if (noBitmap) {
            reader.skip(2);
        }
        op.height = reader.readShort();
        op.width = reader.readShort();
        op.top = reader.readShort();
        op.left = reader.readShort();
        if (!noBitmap) {
            op.image = new ObjectDecoder(size - 20, reader).bitmap;
        }
        return op;
    }

    @Override
    public final void render(PageRenderer renderer) {
        renderer.drawBitmap(this.left, this.top, this.width, this.height, this.rop, this.image, null);
    }

    @Override
    public final String toString() {
        return "DibStretchBlt";
    }
}
