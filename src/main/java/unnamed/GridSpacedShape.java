package unnamed;

/**
 * An auto shape with grid spacing.
 */
public class GridSpacedShape extends BaseShape {

    /**
     * Horizontal gap between grid elements.
     */
    private int horizontalGap = 0;

    /**
     * Vertical gap between grid elements.
     */
    private int verticalGap = 0;

    /**
     * Gets horizontal gap between grid elements.
     * @return horizontal gap between grid elements.
     */
    public final int getHorizontalGap() {
        // Both gaps start at 0 until set. The setters store any value, including negative ones,
        // without checks.
        return horizontalGap;
    }

    /**
     * Gets vertical gap between grid elements.
     * @return vertical gap between grid elements.
     */
    public final int getVerticalGap() {
        return verticalGap;
    }

    /**
     * Sets horizontal gap between grid elements.
     * @param horizontalGap horizontal gap between grid elements.
     */
    public final void setHorizontalGap(final int horizontalGap) {
        this.horizontalGap = horizontalGap;
    }

    /**
     * Sets vertical gap between grid elements.
     * @param verticalGap vertical gap between grid elements.
     */
    public final void setVerticalGap(final int verticalGap) {
        this.verticalGap = verticalGap;
    }
}
