package unnamed;

/**
 * A shape with a bounding box and scale.
 */
public class ScaledBounds extends PictureBase {
    /**
     * Left coordinate of the bounding box.
     */
    private int offsetX;
    /**
     * Top coordinate of the bounding box.
     */
    private int offsetY;
    /**
     * Right coordinate of the bounding box.
     */
    private int extentX;
    /**
     * Bottom coordinate of the bounding box.
     */
    private int extentY;
    /**
     * Horizontal scale multiplier.
     */
    private float scaleX = 1.0f;
    /**
     * Vertical scale multiplier.
     */
    private float scaleY = 1.0f;

    /**
     * Default constructor.
     */
    public ScaledBounds() {
        // New shapes start visible, selectable and printable. All four coordinates start at 0, and
        // both scales start at 1.0, meaning unscaled.
        setVisible(true);
        setSelectable(true);
        setPrintable(true);
    }

    /**
     * Gets the left coordinate of the bounding box.
     * @return left coordinate of the bounding box.
     */
    public final int getLeft() {
        return offsetX;
    }

    /**
     * Gets the top coordinate of the bounding box.
     * @return top coordinate of the bounding box.
     */
    public final int getTop() {
        return offsetY;
    }

    /**
     * Gets the right coordinate of the bounding box.
     * @return right coordinate of the bounding box.
     */
    public final int getRight() {
        // The right and bottom edges are absolute coordinates, not width and height. For example,
        // left 10 and right 50 give a width of 40.
        return extentX;
    }

    /**
     * Gets the bottom coordinate of the bounding box.
     * @return bottom coordinate of the bounding box.
     */
    public final int getBottom() {
        return extentY;
    }

    /**
     * Sets the left coordinate of the bounding box.
     * @param left the left coordinate of the bounding box.
     */
    public final void setLeft(final int left) {
        this.offsetX = left;
    }

    /**
     * Sets the top coordinate of the bounding box.
     * @param top the top coordinate of the bounding box.
     */
    public final void setTop(final int top) {
        this.offsetY = top;
    }

    /**
     * Sets the right coordinate of the bounding box.
     * @param right the right coordinate of the bounding box.
     */
    public final void setRight(final int right) {
        // The setter does not check that right is at least left, so an inverted box is stored as
        // given.
        this.extentX = right;
    }

    /**
     * Sets the bottom coordinate of the bounding box.
     * @param bottom the bottom coordinate of the bounding box.
     */
    public final void setBottom(final int bottom) {
        this.extentY = bottom;
    }

    /**
     * Gets the horizontal scale multiplier.
     * @return the horizontal scale multiplier.
     */
    public final float getScaleX() {
        return scaleX;
    }

    /**
     * Gets the vertical scale multiplier.
     * @return the vertical scale multiplier.
     */
    public final float getScaleY() {
        return scaleY;
    }

    /**
     * Sets the horizontal scale multiplier.
     * @param scaleX the horizontal scale multiplier.
     */
    public final void setScaleX(final float scaleX) {
        // Scale factors are stored without checks. Zero or negative values are kept as given.
        this.scaleX = scaleX;
    }

    /**
     * Sets the vertical scale multiplier.
     * @param scaleY the vertical scale multiplier.
     */
    public final void setScaleY(final float scaleY) {
        this.scaleY = scaleY;
    }
}
