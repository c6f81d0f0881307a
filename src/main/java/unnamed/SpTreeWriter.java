/*
 * Writes a slide's background and p:spTree from a shape-tree holder whose first record holds the
 * shape list container and an optional background shape. The background is written first. The
 * list's first child then supplies the root group's non-visual and group properties, and each
 * later child goes to GraphicFrameWriter, GroupShapeWriter or ShapeWriter according to its record
 * type.
 */
package unnamed;

import java.util.List;

public final class SpTreeWriter extends ConverterBase
{
    public SpTreeWriter(ConverterContext context)
    {
        super(context);
    }

    /**
     * Creates SpTreeWriter  from the docs context.
     *
     * @param context docs context
     * @param browserPalette color palette
     */
    public SpTreeWriter(ConverterContext context, StyleContext browserPalette)
    {
        super(context);
        colorPalette = browserPalette;
    }

    /**
     * Writes shape tree
     *
     * @param aBc shape container
     * @param clientElement xml cursor
     */
    public final void writeSpTree(ActionRecord aBc, XmlCursor clientElement)
    {
        // Anything that is not an SpTreeHolder, null included, produces no output.
        if (aBc != null && aBc instanceof SpTreeHolder)
        {
            SpTreeHolder parent = (SpTreeHolder) aBc;

            GraphicFrameRecord spContr = (GraphicFrameRecord) parent.getRecords()[0];

            GraphicFrameRecord spListContr = (GraphicFrameRecord) spContr.getChildByType((short) -4093);

            GraphicFrameRecord backgroundShape = (GraphicFrameRecord) spContr.getChildByType((short) -4092);

            // the background shape is used only when its record carries flag 0x400
            TextBoxInfo backTextBox = null;
            if (backgroundShape != null)
            {
                backTextBox = (TextBoxInfo) backgroundShape.getChildByType((short) -4086);
                // The background shape is kept only if its -4086 child exists and has bit 0x400
                // set; otherwise null is passed to the background writer.
                if (backTextBox == null || (backTextBox.getFlags() & 0x0400) != 1024)
                    backgroundShape = null;
            }

            // The background is added before spTree under the same client element, so it comes
            // first there; a palette that skips backgrounds omits it.
            if (!colorPalette.skipBackground())
            {
                BackgroundWriter brw = new BackgroundWriter(context, colorPalette);
                brw.writeBackground(backgroundShape, clientElement);
            }

            NodeCursor md = new NodeCursor(clientElement);
            XmlCursor spTree = context.addElement(md, ElementType.P2006_SPTREE).getCursor();

            List gfContainer_list = spListContr.getChildren();

            int count = gfContainer_list.size();

            // the first child is the root group shape
            GraphicFrameRecord listRootSp = (GraphicFrameRecord) gfContainer_list.get(0);

            if (listRootSp != null)
            {
                NvGrpSpWriter nvGrpSpWriter = new NvGrpSpWriter(context);
                nvGrpSpWriter.writeNvGrpSp(listRootSp, spTree);

                GroupContentWriter groupWriter = new GroupContentWriter(context);
                XmlCursor grpSpPr = groupWriter.writeGrpSpPr(spTree);

                GraphicRecord spGroup = listRootSp.getChildByType((short) -4080);
                GraphicRecord shape = listRootSp.getChildByType((short) -4081);
                GraphicRecord rootTextBox = listRootSp.getChildByType((short) -4087);
                // Both branches need a root text box. With a group record, the text box is written
                // before the group record. Otherwise the text box record goes to
                // writeGraphicElement and the shape record to writeSpShape.
                if ((spGroup != null) && (rootTextBox != null))
                {
                    groupWriter.writeTextBox((TextShapeRecord) rootTextBox, grpSpPr);
                    groupWriter.writeGraphicElement(spGroup, grpSpPr);

                }
                else
                {
                    if ((rootTextBox != null) && (shape != null))
                    {
                        groupWriter.writeGraphicElement(rootTextBox, grpSpPr);
                        groupWriter.writeSpShape((ShapeRecordBase) shape, grpSpPr);
                    }
                }
            }

            // Index 0 was the root group, so children start at 1.
            for (int i = 1; i < count; i++)
            {
                GraphicFrameRecord gfRecord = (GraphicFrameRecord) gfContainer_list.get(i);

                short shapeType = gfRecord.getRecordType();

                // -0x0FFD equals -4093. Such containers become a graphic frame when
                // StyleContext.isGraphicFrame accepts them and a nested group otherwise; all other
                // records are written as plain shapes.
                if (shapeType == -0x0FFD) // 0xF003: group container
                {
                    if (StyleContext.isGraphicFrame(gfRecord))
                    {
                        GraphicFrameWriter frameWriter = new GraphicFrameWriter(context, colorPalette);
                        frameWriter.writeGraphicFrame(gfRecord, spTree);
                    }
                    else
                    {
                        GroupShapeWriter shapeWriter = new GroupShapeWriter(context, colorPalette);
                        shapeWriter.writeGroupShape(gfRecord, spTree);
                    }
                }
                else
                {
                    ShapeWriter shapeWriter = new ShapeWriter(context, getPaletteHolder());
                    shapeWriter.writeShape(gfRecord, spTree);
                }
            }
        }
    }
}
