package unnamed;

/**
 * Writes p:bg of a page from its background shape (0xF004 with the background flag): the shape's
 * fill as the background's fill. A page with no such shape writes none.
 */
public final class BackgroundWriter extends ConverterBase
{
    public BackgroundWriter(ConverterContext context, StyleContext colorPalette)
    {
        super(context);
        this.colorPalette = colorPalette;
    }

    public final void writeBackground(GraphicFrameRecord background, XmlCursor cursor)
    {
        ShapeRecord properties = background == null ? null : (ShapeRecord) background.getChildByType((short) -4085);
        if (properties == null)
            return;
        XmlCursor bg = context.addElement(new NodeCursor(cursor), ElementType.P2006_BG).getCursor();
        XmlCursor bgPr = context.addElement(new NodeCursor(bg), ElementType.P2006_BGPR).getCursor();
        new FillWriter(context, colorPalette).writeFill(properties, bgPr, null);
        context.addElement(new NodeCursor(bgPr), ElementType.A2006_EFFECTLST);
    }
}
