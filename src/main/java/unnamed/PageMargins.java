package unnamed;

/**
 * A section's page: its width and height and its four margins, in points.
 */
public final class PageMargins {
    private final float width;
    private final float height;
    private final float marginLeft;
    private final float marginRight;
    private final float marginTop;
    private final float marginBottom;

    public PageMargins(float width, float height, float marginLeft, float marginRight, float marginTop,
            float marginBottom) {
        this.width = width;
        this.height = height;
        this.marginLeft = marginLeft;
        this.marginRight = marginRight;
        this.marginTop = marginTop;
        this.marginBottom = marginBottom;
    }

    /**
     * A page from a size preset: width, height, then the margin of the left and right sides and
     * the margin of the top and bottom.
     */
    public PageMargins(float width, float height, float sideMargin, float endMargin) {
        this(width, height, sideMargin, sideMargin, endMargin, endMargin);
    }

    public PageMargins(PageMargins other) {
        this(other.width, other.height, other.marginLeft, other.marginRight, other.marginTop, other.marginBottom);
    }

    public final float getWidth() {
        return this.width;
    }

    public final float getHeight() {
        return this.height;
    }

    public final float getMarginLeft() {
        return this.marginLeft;
    }

    public final float getMarginRight() {
        return this.marginRight;
    }

    public final float getMarginTop() {
        return this.marginTop;
    }

    public final float getMarginBottom() {
        return this.marginBottom;
    }

    /** True when the size and the margins agree to within a hundredth of a point. */
    public final boolean sameAs(PageMargins other) {
        return other != null && close(this.width, other.width) && close(this.height, other.height)
                && close(this.marginLeft, other.marginLeft) && close(this.marginRight, other.marginRight)
                && close(this.marginTop, other.marginTop) && close(this.marginBottom, other.marginBottom);
    }

    public final boolean isSameAs(PageMargins other) {
        return sameAs(other);
    }

    private static boolean close(float a, float b) {
        return Math.abs(a - b) < 0.01f;
    }
}
