package unnamed;

/**
 * Writes p:nvGraphicFramePr of a graphic frame from the root shape of its group: its id and name,
 * its locks and an empty nvPr.
 */
public final class GraphicFrameBodyWriter extends ConverterBase
{
    public GraphicFrameBodyWriter(ConverterContext context)
    {
        super(context);
    }

    public final void write(GraphicFrameRecord root, XmlCursor cursor)
    {
        XmlCursor nonVisual = context.addElement(new NodeCursor(cursor), ElementType.P2006_NVGRAPHICFRAMEPR).getCursor();
        new CnvPrWriter(context).writeCnvPr((TextBoxInfo) root.getChildByType((short) -4086), nonVisual);
        new ShapeLocksWriter(context).writeLocks((ShapeRecord) root.getChildByType((short) -4085), nonVisual, 2);
        context.addElement(new NodeCursor(nonVisual), ElementType.P2006_NVPR);
    }
}
