/*
 * Reads a raster operation, a destination size and position, and an optional bitmap, then draws it
 * with no transform.
 */
package unnamed;

public final class EllipseRecord extends ResolvableBase {
    PaintTarget image;
    int left;
    int top;
    int rop;
    int height;
    int width;

    @Override // unnamed.ResolvableBase
    public final ResolvableBase resolve(WmfReader reader, int paramInt) {
        EllipseRecord op = new EllipseRecord();
        op.rop = reader.readIntLE();
        reader.skip(4);
        // A record of 12 words has no bitmap but one extra padding word
        if ((paramInt + 6) / 2 == 12) {
            reader.skip(2);
        }
        op.height = reader.readShort();
        op.width = reader.readShort();
        op.top = reader.readShort();
        op.left = reader.readShort();
        // Integer division makes paramInt 18 and 19 both count as 12 words.
        if ((paramInt + 6) / 2 != 12) {
            // 16 bytes come before the bitmap (4 for rop, 4 skipped, four 2-byte shorts), so the
            // decoder gets the rest; e.g. paramInt 40 leaves 24.
            op.image = new ObjectDecoder(paramInt - 16, reader).bitmap;
        }
        return op;
    }

    @Override // unnamed.ResolvableBase
    public final void render(PageRenderer tracer) {
        tracer.drawBitmap(this.left, this.top, this.width, this.height, this.rop, this.image, null);
    }
}
