package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * Writes one shape of a page's drawing: a shape container (0xF004) as p:pic when it shows a
 * picture, else as p:sp with its place, geometry, fill and text, a text of a title or body kind
 * making it that placeholder; and the anchors of a group's root as the group's place (off, ext) and
 * its children's space (chOff, chExt). Lengths are in master units (576 an inch).
 */
public final class ShapeWriter extends ConverterBase
{
    private static final double EMU_PER_MASTER_UNIT = 914400.0 / 576;

    public ShapeWriter(ConverterContext context)
    {
        super(context);
    }

    public ShapeWriter(ConverterContext context, StyleContext colorPalette)
    {
        super(context);
        this.colorPalette = colorPalette;
    }

    /** A shape container; or the child anchor (0xF00F) of a group's root, as the group's off and ext. */
    public final void writeShape(GraphicRecord record, XmlCursor cursor)
    {
        if (record instanceof ShapeRecordBase)
        {
            writePlace(boundsOf(record), cursor);
            return;
        }
        TextBoxInfo info = (TextBoxInfo) record.getChildByType((short) -4086);
        if (info == null)
            return;
        ShapeRecord properties = (ShapeRecord) record.getChildByType((short) -4085);
        boolean picture = properties != null && properties.getProperty(260) != null;
        GraphicRecord text = record.getChildByType((short) -4083);
        colorPalette.reset();
        // the client data's placeholder atom (0x0BC3) gives the placeholder's position
        GraphicRecord data = record.getChildByType((short) -4079);
        ActionRecord placeholderAtom = data == null ? null : data.findRecord((short) 0x0BC3);
        if (placeholderAtom != null)
            colorPalette.setPlaceholderRef(ActionRecord.readInt(placeholderAtom.getData(), 0));
        XmlCursor shape = context.addElement(new NodeCursor(cursor), picture ? ElementType.P2006_PIC : ElementType.P2006_SP).getCursor();

        XmlCursor nonVisual = context.addElement(new NodeCursor(shape), picture ? ElementType.P2006_NVPICPR : ElementType.P2006_NVSPPR).getCursor();
        new CnvPrWriter(context).writeCnvPr(info, nonVisual);
        new ShapeLocksWriter(context).writeLocks(properties, nonVisual, picture ? 1 : 0);
        XmlCursor application = context.addElement(new NodeCursor(nonVisual), ElementType.P2006_NVPR).getCursor();
        colorPalette.setPlaceholderKind(placeholderKindOf(text));
        if (colorPalette.getPlaceholderKind() != null)
        {
            ShapeNode placeholder = context.addElement(new NodeCursor(application), ElementType.P2006_PH);
            placeholder.setProperty(PropertyKey.PR_P2006_PH_TYPE, colorPalette.getPlaceholderKind());
            if (colorPalette.getPlaceholderKind() == PlaceholderKind.body || colorPalette.getPlaceholderKind() == PlaceholderKind.subTitle)
                placeholder.setProperty(PropertyKey.PR_P2006_PH_IDX, Integer.valueOf(1));
        }

        if (picture)
            new BlipFillWriter(context, colorPalette).writeBlipFill(properties, null, shape, ElementType.P2006_BLIPFILL);
        XmlCursor shapeProperties = context.addElement(new NodeCursor(shape), ElementType.P2006_SPPR).getCursor();
        int[] bounds = boundsOf(record.getChildByType((short) -4080));
        if (bounds == null)
            bounds = boundsOf(record.getChildByType((short) -4081));
        if (bounds != null)
            writePlace(bounds, context.addElement(new NodeCursor(shapeProperties), ElementType.A2006_XFRM).getCursor());
        if (properties != null && properties.getProperty(325) != null)
            new GeometryWriter(context).writeGeometry(properties, shapeProperties, info.getInstance());
        else
        {
            ShapeNode geometry = context.addElement(new NodeCursor(shapeProperties), ElementType.A2006_PRSTGEOM);
            geometry.setProperty(PropertyKey.PR_A2006_PRSTGEOM_PRST, presetOf(info.getInstance()));
            context.addElement(new NodeCursor(geometry.getCursor()), ElementType.A2006_AVLST);
        }
        if (properties != null && !picture)
            new FillWriter(context, colorPalette).writeFill(properties, shapeProperties, null);
        // WordArt holds its text in its properties (192), its run style in the secondary ones
        if (properties != null && properties.getProperty(192) instanceof TextBytesRecord)
            new WordArtTextWriter(context, colorPalette).writeTextBody(info, properties, shape,
                    (ShapeRecord) record.getChildByType((short) -3807));
        else if (text != null)
            writeTextBody(text, shape, ElementType.P2006_TXBODY);
    }

    /** The group atom (0xF009) of a group's root, as the space of the group's children. */
    public final void writeTextShape(TextShapeRecord group, XmlCursor cursor)
    {
        new XfrmWriter(context).write(group, cursor, 1);
    }

    /** The placeholder a text's type (its header atom, 0x0F9F) makes: title, centred title, body, subtitle, or none. */
    private static PlaceholderKind placeholderKindOf(GraphicRecord text)
    {
        ActionRecord header = text == null ? null : text.findRecord((short) 0x0F9F);
        int type = header == null ? 4 : ActionRecord.readInt(header.getData(), 0);
        return type == 0 ? PlaceholderKind.title : type == 6 ? PlaceholderKind.ctrTitle : type == 1 ? PlaceholderKind.body
                : type == 5 ? PlaceholderKind.subTitle : null;
    }

    /** The preset geometry of a shape type; a rectangle for the types that have none. */
    private static String presetOf(int shapeType)
    {
        switch (shapeType)
        {
            case 2: return "roundRect";
            case 3: return "ellipse";
            case 4: return "diamond";
            case 5: return "triangle";
            case 6: return "rtTriangle";
            case 7: return "parallelogram";
            case 8: return "trapezoid";
            case 9: return "hexagon";
            case 10: return "octagon";
            case 11: return "plus";
            case 12: return "star5";
            case 13: return "rightArrow";
            case 20: return "line";
            case 66: return "leftArrow";
            case 67: return "downArrow";
            case 68: return "upArrow";
            default: return "rect";
        }
    }

    /**
     * Left, top, right and bottom of an anchor: a client anchor (0xF010) holds top, left, right and
     * bottom, as shorts or, 16 bytes long, as ints; a child anchor (0xF00F) left, top, right and
     * bottom as ints. Null for no anchor.
     */
    public static int[] boundsOf(GraphicRecord anchor)
    {
        if (anchor == null)
            return null;
        byte[] data = anchor.getData();
        boolean wide = data.length >= 16;
        int[] values = new int[4];
        for (int i = 0; i < 4; i++)
            values[i] = wide ? ActionRecord.readInt(data, i * 4) : (short) ActionRecord.readUShort(data, i * 2);
        if (anchor instanceof ShapeRecordBase)
            return values;
        return new int[] { values[1], values[0], values[2], values[3] };
    }

    private void writePlace(int[] bounds, XmlCursor transform)
    {
        ShapeNode offset = context.addElement(new NodeCursor(transform), ElementType.A2006_OFF);
        offset.setProperty(PropertyKey.PR_A2006_OFF_X, toEmu(bounds[0]));
        offset.setProperty(PropertyKey.PR_A2006_OFF_Y, toEmu(bounds[1]));
        ShapeNode extent = context.addElement(new NodeCursor(transform), ElementType.A2006_EXT);
        extent.setProperty(PropertyKey.PR_A2006_EXT_CX, toEmu(bounds[2] - bounds[0]));
        extent.setProperty(PropertyKey.PR_A2006_EXT_CY, toEmu(bounds[3] - bounds[1]));
    }

    public static Long toEmu(int masterUnits)
    {
        return Long.valueOf(Math.round(masterUnits * EMU_PER_MASTER_UNIT));
    }

    /**
     * The text of a client text box (0xF00D) as a text body of the given kind, a paragraph for each
     * line: its paragraph runs give each paragraph its level and properties, its character runs,
     * language runs and text actions (0x0FF2, each with its range 0x0FDF) split it into runs.
     */
    public final void writeTextBody(GraphicRecord textBox, XmlCursor cursor, ElementType bodyType)
    {
        ActionRecord source = null;
        StyleTextPropRecord style = null;
        TextAttributes languages = null;
        HyperlinkBinding action = null;
        List<HyperlinkBinding> actions = new ArrayList<HyperlinkBinding>();
        List<int[]> ranges = new ArrayList<int[]>();
        for (ActionRecord atom : textBox.getChildren())
        {
            int type = atom.getRecordType() & 0xFFFF;
            if (atom instanceof TextRunSource || atom instanceof TextParagraphSource)
                source = atom;
            else if (atom instanceof StyleTextPropRecord)
                style = (StyleTextPropRecord) atom;
            else if (atom instanceof TextAttributes)
                languages = (TextAttributes) atom;
            else if (atom instanceof HyperlinkBinding)
                action = (HyperlinkBinding) atom;
            else if (type == 0x0FDF && action != null)
            {
                actions.add(action);
                ranges.add(new int[] { ActionRecord.readInt(atom.getData(), 0), ActionRecord.readInt(atom.getData(), 4) });
                action = null;
            }
            else if (type == 0x0FF7 && atom.getData().length > 4)
                colorPalette.setField(ActionRecord.readInt(atom.getData(), 0), atom.getData()[4] & 0xFF);
        }
        String text = source instanceof TextRunSource ? ((TextRunSource) source).getText()
                : source instanceof TextParagraphSource ? ((TextParagraphSource) source).getText() : "";
        if (style != null)
            style.read(text.length());
        List<StyleTextPropRecord.Run> paragraphs = style == null ? new ArrayList<StyleTextPropRecord.Run>() : style.getParagraphRuns();
        List<StyleTextPropRecord.Run> characters = style == null ? new ArrayList<StyleTextPropRecord.Run>() : style.getCharacterRuns();
        List<TextAttributes.Run> languageRuns = languages == null ? new ArrayList<TextAttributes.Run>() : languages.read(text.length());
        // runs break where a character run, a language run or a text action starts or ends
        TreeSet<Integer> breaks = new TreeSet<Integer>();
        for (StyleTextPropRecord.Run run : characters)
            breaks.add(run.start + run.length);
        for (int[] range : ranges)
        {
            breaks.add(range[0]);
            breaks.add(range[1]);
        }
        for (int i = 0; i <= text.length(); i++)
            if (i == 0 || languageAt(languageRuns, i) != languageAt(languageRuns, i - 1))
                breaks.add(i);

        XmlCursor body = context.addElement(new NodeCursor(cursor), bodyType).getCursor();
        context.addElement(new NodeCursor(body), ElementType.A2006_BODYPR);
        context.addElement(new NodeCursor(body), ElementType.A2006_LSTSTYLE);
        TextRunWriter runWriter = new TextRunWriter(context, colorPalette);
        ParagraphStyleConverter paragraphWriter = new ParagraphStyleConverter(context, colorPalette);
        int start = 0;
        for (String line : text.split("\r", -1))
        {
            int end = start + line.length();
            XmlCursor paragraph = context.addElement(new NodeCursor(body), ElementType.A2006_P).getCursor();
            StyleTextPropRecord.Run paragraphRun = runAt(paragraphs, start);
            if (paragraphRun != null)
            {
                ShapeNode properties = context.addElement(new NodeCursor(paragraph), ElementType.A2006_PPR);
                if (paragraphRun.indentLevel > 0)
                    properties.setProperty(PropertyKey.PR_A2006_TXPPR_LVL, Integer.valueOf(paragraphRun.indentLevel));
                // a bullet turned on without its character takes the one its text style gives
                if (colorPalette.getPlaceholderKind() == null && paragraphRun.level.bulletFlags != -1 && (paragraphRun.level.bulletFlags & 1) != 0
                        && paragraphRun.level.bulletChar <= 0)
                    paragraphRun.level.bulletChar = colorPalette.getDefaultBulletChar(paragraphRun.indentLevel);
                paragraphWriter.writeLevel(paragraphRun.level, properties);
            }
            for (int at = start; at < end;)
            {
                Integer next = breaks.higher(at);
                int runEnd = next == null ? end : Math.min(next, end);
                ArrayList<HyperlinkBinding> bindings = new ArrayList<HyperlinkBinding>();
                for (int i = 0; i < ranges.size(); i++)
                    if (ranges.get(i)[0] <= at && at < ranges.get(i)[1])
                        bindings.add(actions.get(i));
                runWriter.writeTextRun(runPropertiesAt(characters, at), languageAt(languageRuns, at), paragraph, source, at, runEnd - 1,
                        bindings.isEmpty() ? null : bindings);
                at = runEnd;
            }
            runWriter.writeEndParagraphProps(runPropertiesAt(characters, end), languageAt(languageRuns, end), paragraph);
            start = end + 1;
        }
    }

    /** The run that covers the character at index, or null. */
    private static StyleTextPropRecord.Run runAt(List<StyleTextPropRecord.Run> runs, int index)
    {
        for (StyleTextPropRecord.Run run : runs)
            if (index >= run.start && index < run.start + Math.max(run.length, 1))
                return run;
        return null;
    }

    private static RunProperties runPropertiesAt(List<StyleTextPropRecord.Run> runs, int index)
    {
        StyleTextPropRecord.Run run = runAt(runs, index);
        return run == null ? null : new RunProperties(run.level);
    }

    private static TextAttributes.Run languageAt(List<TextAttributes.Run> runs, int index)
    {
        for (TextAttributes.Run run : runs)
            if (run.covers(index))
                return run;
        return null;
    }
}
