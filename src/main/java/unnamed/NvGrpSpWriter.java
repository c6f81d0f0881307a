package unnamed;

/**
 * Writes p:nvGrpSpPr of a group from the group's root shape container: its id and name from the
 * shape atom, the group's locks from its property table, and an empty nvPr.
 */
public final class NvGrpSpWriter extends ConverterBase
{
    public NvGrpSpWriter(ConverterContext context)
    {
        super(context);
    }

    public final void writeNvGrpSp(GraphicFrameRecord groupRoot, XmlCursor clientElement)
    {
        ShapeNode nvGrpSpPr = context.addElement(new NodeCursor(clientElement), ElementType.P2006_NVGRPSPPR);
        XmlCursor inside = nvGrpSpPr.getCursor();
        // -4086 (0xF00A) is the shape atom, -4085 (0xF00B) the property table
        new CnvPrWriter(context).writeCnvPr((TextBoxInfo) groupRoot.getChildByType((short) -4086), inside);
        new ShapeLocksWriter(context).writeLocks((ShapeRecord) groupRoot.getChildByType((short) -4085), inside, 3);
        context.addElement(new NodeCursor(inside), ElementType.P2006_NVPR);
    }
}
