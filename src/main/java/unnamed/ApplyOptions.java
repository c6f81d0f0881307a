/*
 * Each part is one bit of a single long, and every setter turns its bit on or off through the
 * shared private set, so parts are independent and setting a part twice changes nothing. Callers
 * build up the mask with the setters, then ask isSet for each part or needsApply for the whole.
 * The ignore-errors switch is kept outside the mask, so it never makes needsApply true.
 */
package unnamed;

/**
 * Which parts of a format a style change carries over to the cells: the font attributes, the number
 * format, the locked flag, and for borders each cell's own sides, the outer edges of the range and the
 * lines inside it. A part that is not flagged keeps the cell's current value.
 */
public final class ApplyOptions {
    /**
     * Bits 0 to 27, one per part and none shared, so constants can be ORed together into a mask
     * for isSet.
     */
    public static final long BOLD = 1L << 0;
    public static final long ITALIC = 1L << 1;
    public static final long UNDERLINE = 1L << 2;
    public static final long SIZE = 1L << 3;
    public static final long FONT_FAMILY = 1L << 4;
    public static final long ESCAPEMENT = 1L << 5;
    public static final long ESCAPEMENT_FLAG = 1L << 6;
    public static final long FONT_COLOR = 1L << 7;
    public static final long NUMBER_FORMAT = 1L << 8;
    public static final long LOCKED = 1L << 9;
    /**
     * Each cell's own sides (BORDER), the range's outer edges (EDGE) and the lines inside the
     * range (LINE) are separate bits, so an outer edge can be applied while the inner lines keep
     * their current value.
     */
    public static final long LEFT_BORDER = 1L << 10;
    public static final long RIGHT_BORDER = 1L << 11;
    public static final long TOP_BORDER = 1L << 12;
    public static final long BOTTOM_BORDER = 1L << 13;
    public static final long DIAGONAL_BORDER = 1L << 14;
    public static final long LEFT_EDGE = 1L << 15;
    public static final long RIGHT_EDGE = 1L << 16;
    public static final long TOP_EDGE = 1L << 17;
    public static final long BOTTOM_EDGE = 1L << 18;
    public static final long LEFT_LINE = 1L << 19;
    public static final long RIGHT_LINE = 1L << 20;
    public static final long TOP_LINE = 1L << 21;
    public static final long BOTTOM_LINE = 1L << 22;
    public static final long DIAGONAL_DOWN = 1L << 23;
    public static final long DIAGONAL_UP = 1L << 24;
    public static final long DIAGONAL_DOWN_LINE = 1L << 25;
    public static final long DIAGONAL_UP_LINE = 1L << 26;
    /**
     * FILL takes the highest bit in use; another part would start at 1L << 28, and a long leaves
     * room up to 1L << 63.
     */
    public static final long FILL = 1L << 27;

    /**
     * Zero after construction, so a fresh instance applies nothing until a setter flags a part.
     */
    private long flags;
    private boolean ignoreErrors;

    /** True when the flag (one of the constants above) is set. */
    public final boolean isSet(long flag) {
        // A mask of several bits is true when any one of them is set: with only ITALIC set,
        // isSet(BOLD | ITALIC) gives 2 & 3 = 2, which is nonzero, so true.
        return (flags & flag) != 0;
    }

    /** True when any part is flagged, so that applying the format changes something. */
    public final boolean needsApply() {
        // Looks only at the bits, so an instance whose only change is setIgnoreErrors(true) still
        // reports nothing to apply.
        return flags != 0;
    }

    /** Error checking (such as a number stored as text) is left off for the cells written. */
    public final void setIgnoreErrors(boolean ignore) {
        ignoreErrors = ignore;
    }

    public final boolean isIgnoreErrors() {
        return ignoreErrors;
    }

    /**
     * OR turns the bit on and AND with the complement turns it off, leaving other bits alone:
     * flags 0b101 with set(UNDERLINE, false) becomes 0b001. Clearing a bit that is already clear
     * leaves flags as it was.
     */
    private void set(long flag, boolean on) {
        if (on) {
            flags |= flag;
        } else {
            flags &= ~flag;
        }
    }

    public final void setApplyBold(boolean apply) {
        set(BOLD, apply);
    }

    public final void setApplyItalic(boolean apply) {
        set(ITALIC, apply);
    }

    public final void setApplyUnderline(boolean apply) {
        set(UNDERLINE, apply);
    }

    public final void setApplySize(boolean apply) {
        set(SIZE, apply);
    }

    public final void setApplyFontFamily(boolean apply) {
        set(FONT_FAMILY, apply);
    }

    public final void setApplyEscapement(boolean apply) {
        set(ESCAPEMENT, apply);
    }

    public final void setApplyEscapementFlag(boolean apply) {
        set(ESCAPEMENT_FLAG, apply);
    }

    /**
     * These setters drop the "set" prefix of the ones above but work the same way, so passing
     * false takes a part out again.
     */
    public final void applyFontColor(boolean apply) {
        set(FONT_COLOR, apply);
    }

    public final void applyNumberFormat(boolean apply) {
        set(NUMBER_FORMAT, apply);
    }

    public final void applyFill(boolean apply) {
        set(FILL, apply);
    }

    public final void applyLocked(boolean apply) {
        set(LOCKED, apply);
    }

    public final void applyLeftBorder(boolean apply) {
        set(LEFT_BORDER, apply);
    }

    public final void applyRightBorder(boolean apply) {
        set(RIGHT_BORDER, apply);
    }

    public final void applyTopBorder(boolean apply) {
        set(TOP_BORDER, apply);
    }

    public final void applyBottomBorder(boolean apply) {
        set(BOTTOM_BORDER, apply);
    }

    public final void applyDiagonalBorder(boolean apply) {
        set(DIAGONAL_BORDER, apply);
    }

    public final void applyLeftEdge(boolean apply) {
        set(LEFT_EDGE, apply);
    }

    public final void applyRightEdge(boolean apply) {
        set(RIGHT_EDGE, apply);
    }

    public final void applyTopEdge(boolean apply) {
        set(TOP_EDGE, apply);
    }

    public final void applyBottomEdge(boolean apply) {
        set(BOTTOM_EDGE, apply);
    }

    public final void applyLeftLine(boolean apply) {
        set(LEFT_LINE, apply);
    }

    public final void applyRightLine(boolean apply) {
        set(RIGHT_LINE, apply);
    }

    public final void applyTopLine(boolean apply) {
        set(TOP_LINE, apply);
    }

    public final void applyBottomLine(boolean apply) {
        set(BOTTOM_LINE, apply);
    }

    public final void applyDiagonalDown(boolean apply) {
        set(DIAGONAL_DOWN, apply);
    }

    public final void applyDiagonalUp(boolean apply) {
        set(DIAGONAL_UP, apply);
    }

    public final void applyDiagonalDownLine(boolean apply) {
        set(DIAGONAL_DOWN_LINE, apply);
    }

    public final void applyDiagonalUpLine(boolean apply) {
        set(DIAGONAL_UP_LINE, apply);
    }
}
