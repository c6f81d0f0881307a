package unnamed;

/**
 * How a floating table stands on the page: what its position is measured from across and down,
 * where it sits, its distances and the space kept around it, and whether other floating tables
 * may overlap it. A getter gives null when the table leaves the value out.
 */
public abstract class RowProperties {

    /** What the horizontal position is measured from; codes 1 to 3 in declaration order. */
    public enum Alignment {
        TEXT, MARGIN, PAGE;

        public static Alignment fromValue(int code) {
            return code >= 1 && code <= values().length ? values()[code - 1] : null;
        }
    }

    /** What the vertical position is measured from; codes 1 to 3 in declaration order. */
    public enum VerticalAlignment {
        TEXT, MARGIN, PAGE;

        public static VerticalAlignment fromValue(int code) {
            return code >= 1 && code <= values().length ? values()[code - 1] : null;
        }
    }

    /** Where the table sits across; codes 1 to 5 in declaration order. */
    public enum HeightRule {
        LEFT, CENTER, RIGHT, INSIDE, OUTSIDE;

        public static HeightRule fromValue(int code) {
            return code >= 1 && code <= values().length ? values()[code - 1] : null;
        }
    }

    /** Where the table sits down the page; codes 1 to 6 in declaration order. */
    public enum Break {
        INLINE, TOP, CENTER, BOTTOM, INSIDE, OUTSIDE;

        public static Break fromValue(int code) {
            return code >= 1 && code <= values().length ? values()[code - 1] : null;
        }
    }

    public abstract Alignment getAlignment();

    public abstract VerticalAlignment getVerticalAlignment();

    public abstract Long getIndent();

    public abstract HeightRule getHeightRule();

    public abstract Long getSpacing();

    public abstract Break getBreak();

    public abstract Long getTopPadding();

    public abstract Long getBottomPadding();

    public abstract Long getLeftPadding();

    public abstract Long getRightPadding();

    public abstract OverlapMode getOverlapMode();
}
