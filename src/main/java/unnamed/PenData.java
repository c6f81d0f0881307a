package unnamed;

/**
 * A metafile LOGPEN: style, width (a point whose x is the width) and COLORREF. Selecting it sets
 * the stroke as a StrokeSpec of the same values does.
 */
public final class PenData implements DrawOp {
    private final StrokeSpec stroke;

    public PenData(WmfReader reader) {
        int style = reader.readUnsignedShort();
        int width = reader.readShort();
        reader.readShort();
        this.stroke = new StrokeSpec(style, width, SolidColorFill.of(reader.readRgbColor()));
    }

    @Override // unnamed.DrawOp
    public final void draw(RenderContext3 context) {
        this.stroke.draw(context);
    }
}
