/*
 * Writes the non-visual properties container that matches a shape kind, with its locks element
 * inside, and copies lock bits from two shape properties onto that locks element. The kind
 * argument picks the pair: 0 sp, 1 pic, 2 graphic frame, 3 group, and 4 connector. Each lock
 * attribute takes its value from a low bit of the property and is written only when a matching
 * higher bit is set.
 */
package unnamed;

public final class ShapeLocksWriter extends ConverterBase
{
    /**
     * Creates Shape Locks Writer.
     *
     * @param context docs context
     */
    public ShapeLocksWriter(ConverterContext context)
    {
        super(context);
    }

    /**
     * Tests bit 23, which gates the aspect value read from bit 7.
     */
    private static boolean isNoChangeAspect(int i)
    {
        return (8388608 & i) >> 23 == 1;
    }

    private static int getNoChangeAspectValue(int i)
    {
        return (i & 128) >> 7;
    }

    /**
     * Tests bit 24, which gates the value read from bit 8.
     */
    private static boolean hasNoGroupFlag(int i)
    {
        return (16777216 & i) >> 24 == 1;
    }

    private static int getNoGroupValue(int i)
    {
        return (i & 256) >> 8;
    }

    /**
     * Writes shape locks shape/CT_ApplicationNonVisualDrawingProps
     *
     * @param shapeRecord shape record
     * @param clientElement xml cursor
     * @param shapeType shape type
     */
    public final void writeLocks(ShapeRecord shapeRecord, XmlCursor clientElement, int shapeType)
    {
        NodeCursor clientNc = new NodeCursor(clientElement);
        ShapeNode locksPptr = null;

        // A kind outside 0 to 4 adds no container and leaves locksPptr null. Kind 4 adds only the
        // connector container and returns, so no lock properties are read for connectors.
        switch (shapeType)
        {
        case 0:
        {
            ShapeNode cnvSpPrPptr = context.addElement(clientNc, ElementType.P2006_CNVSPPR);
            NodeCursor cnvSpNc = new NodeCursor(cnvSpPrPptr.getCursor());
            locksPptr = context.addElement(cnvSpNc, ElementType.A2006_SPLOCKS);
            break;
        }
        case 1:
        {
            ShapeNode cnvPicPrPptr = context.addElement(clientNc, ElementType.P2006_CNVPICPR);
            NodeCursor cnvPicNc = new NodeCursor(cnvPicPrPptr.getCursor());
            locksPptr = context.addElement(cnvPicNc, ElementType.A2006_PICLOCKS);
            break;
        }
        case 2:
        {
            ShapeNode cnvGraphicPrPptr = context.addElement(clientNc, ElementType.P2006_CNVGRAPHICFRAMEPR);
            NodeCursor cnvGraphicNc = new NodeCursor(cnvGraphicPrPptr.getCursor());
            locksPptr = context.addElement(cnvGraphicNc, ElementType.A2006_GRAPHICFRAMELOCKS);
            break;
        }
        case 3:
        {
            ShapeNode cnvGrpPrPptr = context.addElement(clientNc, ElementType.P2006_CNVGRPSPPR);
            NodeCursor cnvGrpNc = new NodeCursor(cnvGrpPrPptr.getCursor());
            locksPptr = context.addElement(cnvGrpNc, ElementType.A2006_GRPSPLOCKS);
            break;
        }
        case 4:
        {
            context.addElement(clientNc, ElementType.P2006_CNVCXNSPPR);
            return;
        }
        }

        if (shapeRecord != null)
        {

            PropertyValue pv = (PropertyValue) shapeRecord.findProperty(507);

            if (pv != null)
            {
                int value = pv.getValue();

                // For property 507, bit 20 gates the value in bit 4: 0x00100010 writes
                // noChangeArrowheads 1, while 0x00000010 writes nothing.
                boolean fNoChangeArrowheads = ((value & 1048576) >> 20) == 1;
                if (fNoChangeArrowheads)
                {
                    int noChangeArrowheadsVal = ((value & 16) >> 4);
                    locksPptr.setProperty(PropertyKey.PR_A2006_SPLOCKS_NOCHANGEARROWHEADS, noChangeArrowheadsVal);
                }
            }
            pv = (PropertyValue) shapeRecord.findProperty(127);

            if (pv != null)
            {
                int value = pv.getValue();

                // Kind 2 writes the bit 8 value to the NOGRP key even when that value is 0.
                if (shapeType == 2)
                {
                    if (hasNoGroupFlag(value))
                    {
                        int val = getNoGroupValue(value);
                        locksPptr.setProperty(PropertyKey.PR_A2006_SPLOCKS_NOGRP, val);
                    }
                    if (isNoChangeAspect(value))
                    {
                        int val = getNoChangeAspectValue(value);
                        locksPptr.setProperty(PropertyKey.PR_A2006_SPLOCKS_NOCHANGEASPECT, val);
                    }
                }
                else
                {
                    // For other kinds the bit 24/bit 8 pair goes to the NOROT key and the bit
                    // 16/bit 0 pair to the NOGRP key, each only when its value is 1. For example,
                    // 0x01000100 writes NOROT 1 here but NOGRP 1 for kind 2.
                    if (hasNoGroupFlag(value))
                    {
                        int val = getNoGroupValue(value);
                        if (val != 0)
                            locksPptr.setProperty(PropertyKey.PR_A2006_SPLOCKS_NOROT, val);
                    }

                    boolean fNoMove = ((value & 65536) >> 16 == 1);
                    if (fNoMove)
                    {
                        int noMoveVal = ((value & 1) >> 0);
                        if (noMoveVal != 0)
                            locksPptr.setProperty(PropertyKey.PR_A2006_SPLOCKS_NOGRP, noMoveVal);
                    }

                    // The aspect value is written even when it is 0, for every kind that reaches
                    // this point.
                    if (isNoChangeAspect(value))
                    {
                        int val = getNoChangeAspectValue(value);
                        locksPptr.setProperty(PropertyKey.PR_A2006_SPLOCKS_NOCHANGEASPECT, val);
                    }
                }
            }
        }
    }
}
