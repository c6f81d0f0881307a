/*
 * Reads two unsigned shorts and a bitmap, then wraps the bitmap in an ElementAdapter. On render it
 * becomes the fill paint and is added to the object table.
 */
package unnamed;

public final class SelectFontRecord extends ResolvableBase {
    ElementAdapter font;
    int option;
    int style;

    @Override // unnamed.ResolvableBase
    public final ResolvableBase resolve(WmfReader reader, int paramInt) {
        SelectFontRecord op = new SelectFontRecord();
        op.style = reader.readUnsignedShort();
        op.option = reader.readUnsignedShort();
        // The two shorts take 4 bytes, so the decoder gets paramInt - 4.
        op.font = new ElementAdapter(new ObjectDecoder(paramInt - 4, reader).bitmap);
        return op;
    }

    @Override // unnamed.ResolvableBase
    public final void render(PageRenderer tracer) {
        tracer.getState().setFillPaint(this.font);
        tracer.getCommands().setObject(-1, this.font);
    }
}
