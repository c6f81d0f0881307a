/*
 * Writes a p:defaultTextStyle element and fills it with one level paragraph-properties element per
 * slide level style. A single LevelStyleWriter in default-style mode writes the content of every
 * level. getLevelPpr maps a zero-based level index to the matching lvlNpPr element type. The
 * element is added before the input is checked, so an empty defaultTextStyle is still emitted for
 * a null or unsuitable record.
 */
package unnamed;

public final class DefaultTextStyleWriter extends ConverterBase
{
    public DefaultTextStyleWriter(ConverterContext context)
    {
        super(context);
    }

    public DefaultTextStyleWriter(ConverterContext context, StyleContext browserPalette)
    {
        super(context);
        colorPalette = browserPalette;
    }

    /**
     * Returns specified level
     *
     * @param level value
     * @return Level as element type
     */
    public static ElementType getLevelPpr(int level)
    {
        // Indexes 0 to 8 map to lvl1pPr through lvl9pPr, and index 9 also maps to lvl9pPr; any
        // other index, negatives included, leaves the result null.
        ElementType levelPpr = null;
        switch (level)
        {
            case 0:
                levelPpr = ElementType.A2006_LVL1PPR;
                break;
            case 1:
                levelPpr = ElementType.A2006_LVL2PPR;
                break;
            case 2:
                levelPpr = ElementType.A2006_LVL3PPR;
                break;
            case 3:
                levelPpr = ElementType.A2006_LVL4PPR;
                break;
            case 4:
                levelPpr = ElementType.A2006_LVL5PPR;
                break;
            case 5:
                levelPpr = ElementType.A2006_LVL6PPR;
                break;
            case 6:
                levelPpr = ElementType.A2006_LVL7PPR;
                break;
            case 7:
                levelPpr = ElementType.A2006_LVL8PPR;
                break;
            case 8:
                levelPpr = ElementType.A2006_LVL9PPR;
                break;
            case 9:
                levelPpr = ElementType.A2006_LVL9PPR;
                break;
        }

        return levelPpr;
    }

    /**
     * Writes a Paragraph text style
     *
     * @param data_document documentContainer
     * @param content_types_metadata client element
     */
    public final void writeDefaultTextStyle(ActionRecord data_document, XmlCursor content_types_metadata)
    {
        NodeCursor md = new NodeCursor(content_types_metadata);

        ShapeNode texStyle = context.addElement(md, ElementType.P2006_DEFAULTTEXTSTYLE);

        // Level elements are added under the new defaultTextStyle node, not under the client
        // element.
        NodeCursor text = new NodeCursor(texStyle.getCursor());

        if (data_document == null)
            return;

        if (!(data_document instanceof DefaultTextStyles))
            return;

        DefaultTextStyles textStyle = (DefaultTextStyles) data_document;

        ParagraphStyle levelStyles_slide[] = textStyle.getSlideLevelStyles();
        ParagraphStyle levelStyles_layout[] = textStyle.getLayoutLevelStyles();

        // Default-style mode is set once here and applies to every level written below.
        LevelStyleWriter levelStylewriter = new LevelStyleWriter(context, colorPalette);
        levelStylewriter.setDefaultStyle(true);

        // The slide array decides how many levels are written, and the layout array is read at the
        // same index, so it must be at least as long. For example, level 2 produces an lvl3pPr
        // from slide style 2 and layout style 2.
        for (int level = 0; level < levelStyles_slide.length; level++)
        {
            ShapeNode lPPR = context.addElement(text, getLevelPpr(level));
            levelStylewriter.writeLevel(levelStyles_slide[level], levelStyles_layout[level], lPPR, level, null);
        }
    }
}
