package unnamed;

/**
 * Writes a shape's place into its xfrm from an anchor record: a client anchor (0xF010) or child
 * anchor (0xF00F), as {@link ShapeWriter#boundsOf} reads them; a group atom (0xF009) holds left,
 * top, right and bottom as ints. Lengths are in master units (576 an inch).
 */
public final class XfrmWriter extends ConverterBase
{
    private static final double EMU_PER_MASTER_UNIT = 914400.0 / 576;

    public XfrmWriter(ConverterContext context)
    {
        super(context);
    }

    /** Kind 0 writes the offset and extent (off, ext); any other kind the child ones (chOff, chExt). */
    public final void write(GraphicRecord anchor, XmlCursor transform, int kind)
    {
        int left, top, right, bottom;
        if (anchor instanceof TextShapeRecord)
        {
            TextShapeRecord group = (TextShapeRecord) anchor;
            left = group.getLeft();
            top = group.getTop();
            right = group.getRight();
            bottom = group.getBottom();
        }
        else
        {
            int[] bounds = ShapeWriter.boundsOf(anchor);
            left = bounds[0];
            top = bounds[1];
            right = bounds[2];
            bottom = bounds[3];
        }
        NodeCursor cursor = new NodeCursor(transform);
        ShapeNode offset = context.addElement(cursor, kind == 0 ? ElementType.A2006_OFF : ElementType.A2006_CHOFF);
        offset.setProperty(kind == 0 ? PropertyKey.PR_A2006_OFF_X : PropertyKey.PR_A2006_CHOFF_X, toEmu(left));
        offset.setProperty(kind == 0 ? PropertyKey.PR_A2006_OFF_Y : PropertyKey.PR_A2006_CHOFF_Y, toEmu(top));
        ShapeNode extent = context.addElement(cursor, kind == 0 ? ElementType.A2006_EXT : ElementType.A2006_CHEXT);
        extent.setProperty(kind == 0 ? PropertyKey.PR_A2006_EXT_CX : PropertyKey.PR_A2006_CHEXT_CX, toEmu(right - left));
        extent.setProperty(kind == 0 ? PropertyKey.PR_A2006_EXT_CY : PropertyKey.PR_A2006_CHEXT_CY, toEmu(bottom - top));
    }

    private static Long toEmu(int masterUnits)
    {
        return Long.valueOf(Math.round(masterUnits * EMU_PER_MASTER_UNIT));
    }
}
