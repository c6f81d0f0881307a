package unnamed;

/**
 * META_EXTTEXTOUT: text at a point, with an optional rectangle and optional character advances.
 */
public final class WmfRecord2610 extends ResolvableBase {
    int x;
    int y;
    byte[] bytes;
    int[] advances;

    @Override
    public final ResolvableBase resolve(WmfReader reader, int size) {
        WmfRecord2610 op = new WmfRecord2610();
        final int end = reader.position() + size;
        op.y = reader.readShort();
        op.x = reader.readShort();
        int length = reader.readShort();
        int options = reader.readShort();
        // ETO_OPAQUE (2) or ETO_CLIPPED (4) adds the rectangle.
        if ((options & 0x6) != 0) {
            reader.skip(8);
        }
        op.bytes = reader.readBytes(length);
        if ((length & 1) == 1) {
            reader.skip(1);
        }
        if (reader.position() + length * 2 <= end) {
            op.advances = reader.readShorts(length);
        }
        return op;
    }

    @Override
    public final void render(PageRenderer renderer) {
        String text = WmfTextDecoder.decode(this.bytes, renderer.getRenderer().getTextStyle());
        // Advances are given per byte; a multi-byte charset gives fewer characters than bytes.
        int[] widths = this.advances != null && this.advances.length == text.length() ? this.advances : null;
        renderer.getRenderer().drawText(text, this.x, this.y, widths);
    }

    @Override
    public final String toString() {
        return "ExtTextOut";
    }
}
