package unnamed;

/**
 * A metafile LOGBRUSH: style, COLORREF and hatch. Selecting it sets the fill: a null brush
 * (style 1) fills nothing, any other fills with its colour (a hatch is drawn as its colour).
 */
public final class LogBrush implements DrawOp {
    private static final int STYLE_NULL = 1;
    private final PaintFill fill;

    public LogBrush(WmfReader reader) {
        int style = reader.readUnsignedShort();
        int color = reader.readRgbColor();
        reader.readShort();
        this.fill = style == STYLE_NULL ? SolidColorFill.TRANSPARENT : SolidColorFill.of(color);
    }

    /** An EMF LOGBRUSH32, whose style and COLORREF are read before it is built. */
    public LogBrush(int style, int color) {
        this.fill = style == STYLE_NULL ? SolidColorFill.TRANSPARENT : SolidColorFill.of(color);
    }

    @Override // unnamed.DrawOp
    public final void draw(RenderContext3 context) {
        context.getState().setFillPaint(this.fill);
    }
}
