/*
 * Builds one cell format record per element and registers it with the calc state and the style
 * target. The init flag picks one of two paths in onStart. The inheriting path starts from an
 * empty record whose apply flags default to true, and registers it at once. The other path copies
 * a base format chosen by attribute 5166, defaults its apply flags to false, and registers the
 * record only in onEnd, after child elements have edited it. Font, fill, border and number format
 * ids are resolved through the style target.
 */
package unnamed;

/**
 * Handles cell formatting elements.
 * 
 * <p>Processes cell formatting properties:
 * <ul>
 *   <li>Font references</li>
 *   <li>Fill patterns and colors</li>
 *   <li>Border styles and colors</li>
 *   <li>Number formats</li>
 *   <li>Cell protection attributes</li>
 * </ul></p>
 */
public class CellFormatContext extends ContextHandler
{
    /**
     * Record being filled for the current element. It is replaced at every onStart and shared with
     * both child handlers, so getChild must follow onStart.
     */
    private NumberFormatRecord formatBuilder;
    /**
     * Set by init before each element; it chooses the path in onStart and whether onEnd registers
     * the record.
     */
    private boolean inheritsStyle;
    /**
     * Fresh record that receives a copy of the base format, so later edits go to it and not to the
     * object the target returned.
     */
    private NumberFormatRecord baseFormat;
    /**
     * Calc state whose addFormat returns the index passed on to the target.
     */
    private CalcState fontTable;
    private StyleTarget target;
    private CellAlignmentHandler protectionHandler;
    CellFormatExtensionHandler extensionHandler;


    /**
     * Creates a new cell format context.
     * 
     * @param workbook Workbook containing formatting information
     * @param target Target for format output
     */
    public CellFormatContext(final SheetBook workbook, final StyleTarget target)
    {
        this.fontTable = workbook.getCalcState();
        this.target = target;
        this.protectionHandler = new CellAlignmentHandler();
        this.extensionHandler = new CellFormatExtensionHandler();
    }


    /**
     * Applies font reference to the format builder.
     * 
     * @param fontId Font identifier
     * @param applyFont Whether to apply the font
     */
    private void applyFontRef(final int fontId, final boolean applyFont)
    {
        // The element's font id is mapped to a font index by the target and narrowed to short.
        this.formatBuilder.setFontIndex((short)this.target.getFontIndex(fontId));
        this.formatBuilder.setApplyFont(applyFont);
    }


    /**
     * Applies fill reference to the format builder.
     * A color of 127 leaves the current color unchanged.
     * 
     * @param fillId Fill identifier
     * @param applyFill Whether to apply the fill
     */
    private void applyFillRef(final int fillId, final boolean applyFill)
    {
        // A null fill, such as the one FillContext adds for token 5149, leaves the builder
        // untouched, including its apply flag.
        FillRecord fillRef = this.target.getFill(fillId);
        if (fillRef != null)
        {
            this.formatBuilder.setFillPattern(fillRef.getPattern());
            int fgColor = fillRef.getForegroundColor();
            // With a foreground of 127 the builder keeps its current color; in the non-inheriting
            // path that is the 64 set in onStart just before this call.
            if (fgColor != 127)
            {
                this.formatBuilder.setFillForegroundColor(fgColor);
            }
            int bgColor = fillRef.getBackgroundColor();
            if (bgColor != 127)
            {
                this.formatBuilder.setFillBackgroundColor(bgColor);
            }
            this.formatBuilder.setApplyFill(applyFill);
        }
    }


    /**
     * Applies border reference to the format builder.
     * 
     * @param bordersId Border identifier
     * @param applyBorders Whether to apply the borders
     */
    private void applyBorderRef(final int bordersId, final boolean applyBorders)
    {
        // The border id must resolve to a record, because every side below is read from it
        // directly.
        BorderRecord bordersRef = this.target.getBorder(bordersId);
        assert (bordersRef != null);
        // A side is copied only when its style is nonzero, so a side with style 0 keeps what the
        // builder already had, for example from the copied base format.
        if (bordersRef.getRightStyle() != 0)
        {
            this.formatBuilder.setRightBorderColor(bordersRef.getRightColor());
            this.formatBuilder.setRightBorderStyle(bordersRef.getRightStyle());
        }
        if (bordersRef.getLeftStyle() != 0)
        {
            this.formatBuilder.setLeftBorderColor(bordersRef.getLeftColor());
            this.formatBuilder.setLeftBorderStyle(bordersRef.getLeftStyle());
        }
        if (bordersRef.getTopStyle() != 0)
        {
            this.formatBuilder.setTopBorderColor(bordersRef.getTopColor());
            this.formatBuilder.setTopBorderStyle(bordersRef.getTopStyle());
        }
        if (bordersRef.getBottomStyle() != 0)
        {
            this.formatBuilder.setBottomBorderColor(bordersRef.getBottomColor());
            this.formatBuilder.setBottomBorderStyle(bordersRef.getBottomStyle());
        }
        if (bordersRef.hasDiagonalDown())
        {
            // Diagonal flags form a bit set: down ORs in 0x1 and up ORs in 0x2, keeping earlier
            // bits, so both diagonals on flags 0 give 3.
            byte leftDiagonalBorder = (byte)(formatBuilder.getDiagonalFlags() | 0x1);
            this.formatBuilder.setDiagonalFlags(leftDiagonalBorder);
        }
        if (bordersRef.hasDiagonalUp())
        {
            byte rightDiagonalBorder = (byte)(formatBuilder.getDiagonalFlags() | 0x2);
            this.formatBuilder.setDiagonalFlags(rightDiagonalBorder);
        }
        if (bordersRef.getDiagonalStyle() != 0)
        {
            this.formatBuilder.setDiagonalBorderColor(bordersRef.getDiagonalColor());
            this.formatBuilder.setDiagonalBorderStyle(bordersRef.getDiagonalStyle());
        }
        // The apply flag is set even when no side was copied.
        this.formatBuilder.setApplyBorder(applyBorders);
    }


    /**
     * Applies number format to the format builder.
     * 
     * @param formatId Number format identifier
     * @param applyFormat Whether to apply the format
     */
    private void applyNumberFormat(final short formatId, final boolean applyFormat)
    {
        this.formatBuilder.setNumberFormatIndex(this.target.getNumberFormatIndex(formatId));
        this.formatBuilder.setApplyNumberFormat(applyFormat);
    }


    /**
     * Processes cell formatting attributes.
     * Handles inheritance, font, fill, border, number format and protection settings.
     * 
     * @param uri Element token
     * @param attrs Element attributes containing formatting data
     */
    @Override
    public final void onStart(final int uri, final PropertyNode attrs)
    {
        if (this.inheritsStyle)
        {
            // Inheriting path: start from an empty record rather than from a base format.
            this.formatBuilder = new NumberFormatRecord();
            this.formatBuilder.setParentIndex((short)4095);

            PropertyNode n = attrs.child(5169);
            // Here a missing apply attribute counts as true; only an explicit false gives false.
            boolean b2 = n == null || n.toBoolean();
            applyFontRef(attrs.child(4667).toInt(), b2);

            n = attrs.child(5170);
            b2 = n == null || n.toBoolean();
            applyFillRef(attrs.child(5164).toInt(), b2);

            n = attrs.child(5171);
            b2 = n == null || n.toBoolean();
            applyBorderRef(attrs.child(5165).toInt(), b2);

            n = attrs.child(5168);
            b2 = (n == null || n.toBoolean());
            applyNumberFormat(attrs.child(4319).toShort(), b2);

            n = attrs.child(5172);
            // Alignment is applied, with vertical alignment 2, unless the attribute is explicitly
            // false.
            if (n == null || n.toBoolean())
            {
                this.formatBuilder.setApplyAlignment(true);
                this.formatBuilder.setVerticalAlignment((short)2);
            }
            // The record is registered here in onStart, before any child element is routed to it;
            // the index from addFormat goes to addNewFormatIndex.
            this.formatBuilder.setXfType((short) 1);
            this.target.addCellFormat(this.formatBuilder);
            int xfIndex = this.fontTable.addFormat(this.formatBuilder);
            this.target.addNewFormatIndex(xfIndex);
        }
        else
        {
            // Non-inheriting path: attribute 5166 selects a base format, and the target's xf index
            // for it becomes the parent index of the copy.
            int baseIndex = attrs.child(5166).toInt();
            this.formatBuilder = this.target.getBaseFormat(baseIndex);
            int parentIndex = this.target.getBaseXfIndex(baseIndex);
            this.baseFormat = new NumberFormatRecord();
            this.baseFormat.copyFrom(this.formatBuilder);
            this.baseFormat.setXfType((short) 0);
            this.formatBuilder = this.baseFormat;
            this.formatBuilder.setParentIndex((short)parentIndex);

            PropertyNode n = attrs.child(5169);
            // Opposite default: the apply flag is true only when the attribute is present and
            // true.
            boolean b2 = n != null && n.toBoolean();
            applyFontRef(attrs.child(4667).toInt(), b2);

            n = attrs.child(5170);
            b2 = n != null && n.toBoolean();
            // Fill colors are reset before the fill is applied, so a fill color of 127 leaves 64
            // and 0 rather than the base format's colors.
            this.formatBuilder.setFillForegroundColor(64);
            this.formatBuilder.setFillBackgroundColor(0);
            applyFillRef(attrs.child(5164).toInt(), b2);

            n = attrs.child(5171);
            b2 = n != null && (n.toBoolean());
            applyBorderRef(attrs.child(5165).toInt(), b2);

            n = attrs.child(5168);
            b2 = n != null && (n.toBoolean());
            applyNumberFormat(attrs.child(4319).toShort(), b2);

            n = attrs.child(5172);
            if (n != null && n.toBoolean())
            {
                this.formatBuilder.setApplyAlignment(true);
            }
            // Alignment fields are reset to fixed values whatever the base format held, and
            // regardless of the apply flag above.
            this.formatBuilder.setHorizontalAlignment((short) 0);
            this.formatBuilder.setWrapText(false);
            this.formatBuilder.setVerticalAlignment((short)2);
            this.formatBuilder.setRotation((short) 0);
            this.formatBuilder.setIndent((short) 0);
            // The mere presence of 5173, whatever its value, sets locked and clears hidden.
            if (attrs.child(5173) != null)
            {
                this.formatBuilder.setLocked(true);
                this.formatBuilder.setHidden(false);
            }
        }
        // Both paths change the quote prefix only when the attribute is present.
        PropertyNode n = attrs.child(4730);
        if (n != null)
        {
            this.formatBuilder.setQuotePrefix(n.toBoolean());
        }
        // Locked is forced true for every element; only the extension child, routed after onStart,
        // can change it.
        this.formatBuilder.setLocked(true);
    }

    /**
     * Must be called before onStart for each element; the flag handlers in StylesContext do this
     * while routing here.
     */
    public final void init(final boolean inheritsStyle)
    {
        this.inheritsStyle = inheritsStyle;
    }


    @Override
    public final void onEnd(final int uri)
    {
        // The record is registered only in the non-inheriting path, after the protection and
        // extension children have edited it; its index goes to addFormatIndex.
        if (!(this.inheritsStyle))
        {
            int baseIndex = this.fontTable.addFormat(this.formatBuilder);
            this.target.addFormatIndex(baseIndex);
        }
    }

    @Override
    public final ElementContext getChild(final int uri)
    {
        ContextHandler result;
        if (uri == 4668)
        {
            // The protection handler is rebound each time, so it edits the record built by the
            // latest onStart.
            this.protectionHandler.setCellFormat(this.formatBuilder);
            result = this.protectionHandler;
        }
        else if (uri == 5163)
        {
            result = this.extensionHandler;
        }
        else
        {
            result = null;
        }
        return result;
    }


    /**
     * Overrides locked (4168) and hidden (4407) on the outer builder, each only when its attribute
     * is present.
     */
    private final class CellFormatExtensionHandler extends ContextHandler
    {
        private CellFormatExtensionHandler()
        {
        }

        @Override
        public final void onStart(final int uri, final PropertyNode attrs)
        {
            PropertyNode n = attrs.child(4168);
            if (n != null)
            {
                CellFormatContext.this.formatBuilder.setLocked(n.toBoolean());
            }
            n = attrs.child(4407);
            if (n != null)
            {
                CellFormatContext.this.formatBuilder.setHidden(n.toBoolean());
            }
        }
    }
}
