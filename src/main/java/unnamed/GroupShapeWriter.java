/*
 * Writes a p:grpSp element for a group container. Child 0 is the group root, and its non-visual
 * and group properties are written first. Every later child becomes either a nested group, written
 * recursively by a new GroupShapeWriter, or a plain shape written by ShapeWriter. Children are
 * written in container order.
 */
package unnamed;

import java.util.List;

public final class GroupShapeWriter extends ConverterBase
{
    public GroupShapeWriter(ConverterContext context)
    {
        super(context);
    }

    public GroupShapeWriter(ConverterContext context, StyleContext browserPalette)
    {
        super(context);
        this.colorPalette = browserPalette;
    }

    /**
     * Writes group shape
     * @param gfContainer graphic frame container
     * @param clientElement xml cursor
     */
    public final void writeGroupShape(GraphicFrameRecord gfContainer, XmlCursor clientElement)
    {
        NodeCursor md = new NodeCursor(clientElement);
        XmlCursor grpSp = context.addElement(md, ElementType.P2006_GRPSP).getCursor();

        // Group Root (spContainer)
        GraphicFrameRecord groupRoot = (GraphicFrameRecord) gfContainer.getChildAt(0);

        NvGrpSpWriter nvGrpSpWriter = new NvGrpSpWriter(context);
        nvGrpSpWriter.writeNvGrpSp(groupRoot, grpSp);

        // Write Group properties
        GroupContentWriter mainWriter = new GroupContentWriter(context);
        XmlCursor grpSpPr = mainWriter.writeGrpSpPr(grpSp);

        // Child records are looked up by record type, and any of them may be null.
        GraphicRecord spGroup = groupRoot.getChildByType((short) -4080);

        GraphicRecord shape = groupRoot.getChildByType((short) -4081);

        GraphicRecord rootTextBox = groupRoot.getChildByType((short) -4087);

        // Graphic content is written only together with a root text box: the group record is
        // preferred over the shape record, and without a text box neither one is written.
        if ((spGroup != null)&&(rootTextBox != null))
        {
            mainWriter.writeGraphicElement(spGroup, grpSpPr);
            mainWriter.writeTextBox((TextShapeRecord) rootTextBox, grpSpPr);

        }
        else
        {
            if ((rootTextBox != null)&&(shape != null))
            {
                mainWriter.writeGraphicElement(shape, grpSpPr);
                mainWriter.writeTextBox((TextShapeRecord) rootTextBox, grpSpPr);
            }
        }

        List gfContainer_list_inner = gfContainer.getChildren();

        int count = gfContainer_list_inner.size();

        // The loop starts at 1 because index 0 is the group root handled above; every child is
        // cast to GraphicFrameRecord.
        for (int i = 1; i < count; i++)
        {
            GraphicFrameRecord gfr_inner = (GraphicFrameRecord) gfContainer_list_inner.get(i);
            short rTypeKey = gfr_inner.getRecordType();

            if (rTypeKey == -4093) // 0xF003: nested group container
            {
                // The nested writer gets this writer's palette and uses this grpSp as its parent
                // cursor.
                GroupShapeWriter groupShapeWriterInner = new GroupShapeWriter(context, colorPalette);
                groupShapeWriterInner.writeGroupShape(gfr_inner, grpSp);
            }
            else
            {
                ShapeWriter shapeWriter = new ShapeWriter(context, getPaletteHolder());
                shapeWriter.writeShape(gfr_inner, grpSp);
            }
        }
    }
}
