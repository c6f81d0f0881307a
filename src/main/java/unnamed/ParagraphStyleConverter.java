/*
 * Turns the levels of a master text style into DrawingML paragraph-level elements. convert walks
 * the levels in order, adds a lvlNpPr for each under the given node and hands it to writeLevel.
 * writeLevel sets margin, indent and alignment as properties, then appends spacing, bullet and
 * default run children through the shared builder, in that order. Lengths pass through toEmu, and
 * colours resolve through the palette given at construction.
 */
package unnamed;

/**
 * Writes the levels of a master text style as lvl1pPr, lvl2pPr, ... under a style element: margin,
 * indent, alignment, spacing, bullet and the level's default run properties. Lengths of the style
 * are in master units (576 an inch), spacing in percent or, when negative, in eighths of a point.
 */
public class ParagraphStyleConverter extends ConverterBase
{
    /**
     * 914400 EMU to an inch over 576 master units gives 1587.5 EMU a unit, so 576 units become
     * 914400.
     */
    private static final double EMU_PER_MASTER_UNIT = 914400.0 / 576;

    /**
     * Nine slots, so any style level past the ninth is never written.
     */
    private static final ElementType[] LEVELS = { ElementType.A2006_LVL1PPR, ElementType.A2006_LVL2PPR,
            ElementType.A2006_LVL3PPR, ElementType.A2006_LVL4PPR, ElementType.A2006_LVL5PPR, ElementType.A2006_LVL6PPR,
            ElementType.A2006_LVL7PPR, ElementType.A2006_LVL8PPR, ElementType.A2006_LVL9PPR };

    /**
     * Indexed by the style's alignment code; a code outside 0 to 6 writes no algn.
     */
    private static final Alignment[] ALIGNMENTS = { Alignment.L, Alignment.CTR, Alignment.R, Alignment.JUST,
            Alignment.DIST, Alignment.THAIDIST, Alignment.JUSTLOW };

    public ParagraphStyleConverter(ConverterContext builder, StyleContext colorPalette)
    {
        super(builder);
        this.colorPalette = colorPalette;
    }

    public final void convert(TextStyleElement style, XmlCursor node)
    {
        TextStyleElement.Level[] levels = style.getLevels();
        // Stops at the first null level, so levels after a gap are dropped.
        for (int i = 0; i < levels.length && i < LEVELS.length && levels[i] != null; i++)
        {
            writeLevel(levels[i], builder.addElement(new NodeCursor(node), LEVELS[i]));
        }
    }

    /** Writes a level's paragraph and run properties into its element (a lvlNpPr, or a paragraph's pPr). */
    public final void writeLevel(ParagraphStyle level, ShapeNode levelNode)
    {
        if (level.leftMargin != -1)
            levelNode.setProperty(PropertyKey.PR_A2006_TXPPR_MARL, toEmu(level.leftMargin));
        // The indent is stored relative to the margin, and an unset margin of -1 counts as 0:
        // margin 288 and indent 144 give -144 units, which is -228600 EMU.
        if (level.indent != -1)
            levelNode.setProperty(PropertyKey.PR_A2006_TXPPR_INDENT,
                    toEmu(level.indent - Math.max(level.leftMargin, 0)));
        if (level.alignment >= 0 && level.alignment < ALIGNMENTS.length)
            levelNode.setProperty(PropertyKey.PR_A2006_TXPPR_ALGN, ALIGNMENTS[level.alignment]);

        XmlCursor levelCursor = levelNode.getCursor();
        writeSpacing(levelCursor, ElementType.A2006_LNSPC, level.lineSpacing);
        writeSpacing(levelCursor, ElementType.A2006_SPCBEF, level.spaceBefore);
        writeSpacing(levelCursor, ElementType.A2006_SPCAFT, level.spaceAfter);
        writeBullet(levelCursor, level);
        writeRunDefaults(levelCursor, level);
    }

    private static int toEmu(int masterUnits)
    {
        return (int) Math.round(masterUnits * EMU_PER_MASTER_UNIT);
    }

    private void writeSpacing(XmlCursor levelCursor, ElementType type, int spacing)
    {
        // -1 means the style leaves this spacing unset, and no element is added.
        if (spacing == -1)
            return;
        ShapeNode spacingNode = builder.addElement(new NodeCursor(levelCursor), type);
        NodeCursor inside = new NodeCursor(spacingNode.getCursor());
        // 100 percent is written as 100000; -16 eighths becomes 16 * 100 / 8 = 200 hundredths of a
        // point, with integer division dropping any remainder.
        if (spacing >= 0)
            builder.addElement(inside, ElementType.A2006_SPCPCT).setProperty(PropertyKey.PR_A2006_SPCPCT_VAL, spacing * 1000);
        else
            builder.addElement(inside, ElementType.A2006_SPCPTS).setProperty(PropertyKey.PR_A2006_SPCPTS_VAL, -spacing * 100 / 8);
    }

    private void writeColor(XmlCursor parent, int color)
    {
        // With no palette, or a colour that gives no hex, nothing is written and the parent
        // element stays empty.
        String hex = colorPalette == null ? null : ColorFormat.toHex(colorPalette.resolveColor(StyleContext.fromTextColor(color)));
        if (hex != null)
            builder.addElement(new NodeCursor(parent), ElementType.A2006_SRGBCLR).setProperty(PropertyKey.PR_A2006_SRGBCLR_VAL, hex);
    }

    /** Bullet flags: bit 0 shows the bullet, bit 2 takes the bullet's own colour. */
    private void writeBullet(XmlCursor levelCursor, ParagraphStyle level)
    {
        if (level.bulletFlags == -1)
            return;
        // A hidden bullet writes only buNone, and colour, size and character are skipped.
        if ((level.bulletFlags & 0x01) == 0)
        {
            builder.addElement(new NodeCursor(levelCursor), ElementType.A2006_BUNONE);
            return;
        }
        if ((level.bulletFlags & 0x04) != 0 && level.bulletColor != -1)
            writeColor(builder.addElement(new NodeCursor(levelCursor), ElementType.A2006_BUCLR).getCursor(), level.bulletColor);
        if (level.bulletSize > 0)
            builder.addElement(new NodeCursor(levelCursor), ElementType.A2006_BUSZPCT)
                    .setProperty(PropertyKey.PR_A2006_BUSZPCT_VAL, level.bulletSize * 1000);
        // The code is cast to a single char, so a value above 0xFFFF is cut to its low 16 bits.
        if (level.bulletChar > 0)
            builder.addElement(new NodeCursor(levelCursor), ElementType.A2006_BUCHAR)
                    .setProperty(PropertyKey.PR_A2006_BUCHAR_CHAR, String.valueOf((char) level.bulletChar));
    }

    /** Font style bits: 0 bold, 1 italic, 2 underline; each is written when the style sets it. */
    private void writeRunDefaults(XmlCursor levelCursor, ParagraphStyle level)
    {
        // defRPr is added for every level, even when no run property below is set.
        ShapeNode runNode = builder.addElement(new NodeCursor(levelCursor), ElementType.A2006_DEFRPR);
        // Points become hundredths, so 18 is written as 1800.
        if (level.fontSize != -1)
            runNode.setProperty(PropertyKey.PR_A2006_TXCPR_SZ, level.fontSize * 100);
        if (level.fontStyle != -1)
        {
            // The mask decides which bits are written at all; a bit outside the mask is left for
            // inheritance.
            if ((level.fontStyleMask & 0x01) != 0)
                runNode.setProperty(PropertyKey.PR_A2006_TXCPR_B, level.fontStyle & 0x01);
            if ((level.fontStyleMask & 0x02) != 0)
                runNode.setProperty(PropertyKey.PR_A2006_TXCPR_I, level.fontStyle >> 1 & 0x01);
            if ((level.fontStyleMask & 0x04) != 0)
                runNode.setProperty(PropertyKey.PR_A2006_TXCPR_U, (level.fontStyle & 0x04) != 0 ? "sng" : "none");
        }
        if (level.color != -1)
            writeColor(builder.addElement(new NodeCursor(runNode.getCursor()), ElementType.A2006_SOLIDFILL).getCursor(), level.color);
    }
}
