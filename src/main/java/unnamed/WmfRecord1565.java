package unnamed;

/**
 * META_PATBLT: paints a rectangle with the current brush, or black or white, as its raster
 * operation says.
 */
public final class WmfRecord1565 extends ResolvableBase {
    int rop;
    int left;
    int top;
    int width;
    int height;

    @Override
    public final ResolvableBase resolve(WmfReader reader, int size) {
        WmfRecord1565 op = new WmfRecord1565();
        op.rop = reader.readIntLE();
        op.height = reader.readShort();
        op.width = reader.readShort();
        op.top = reader.readShort();
        op.left = reader.readShort();
        return op;
    }

    @Override
    public final void render(PageRenderer renderer) {
        renderer.drawBitmap(this.left, this.top, this.width, this.height, this.rop, null, null);
    }

    @Override
    public final String toString() {
        return "PatBlt";
    }
}
