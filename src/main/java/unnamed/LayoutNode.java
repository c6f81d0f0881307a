package unnamed;

/**
 * The base class for layout shapes.
 */
public class LayoutNode extends BaseShape {

    /**
     * Object constructor.
     * @param xmlCursor cursor of the shape.
     * @param parent the geometry of the shape.
     * @param level level in hierarchy.
     * @param index an index of the shape in the parent.
     */
    public LayoutNode(final PropertyCursor xmlCursor, final Geometry parent, final int level, final int index) {
        super(xmlCursor, parent, level, index);
    }

    /**
     * Baseline of the shape.
     * @return baseline.
     */
    public int getBaseline() {
        // This class always reports a baseline of 0.
        return 0;
    }

    /**
     * Gets minimum height.
     * @return min height.
     */
    public int getMinHeight() {
        // This class always reports a minimum height of 0.
        return 0;
    }

    /**
     * Gets the width of the node.
     * @param c shape layouter.
     * @param factor factor of scaling the node.
     * @return the width of the node.
     */
    public int computeWidth(final LayoutContext c, final float factor) {
        // Ignores both the layouter and the factor and always returns 0 in this class.
        return 0;
    }

    /**
     * Creates the rectangle for the text body of the node.
     * @param c shape layouter.
     * @param width width of the rectangle.
     * @param height height of the rectangle.
     * @return the rectangle.
     */
    public Geometry createTextBody(final LayoutContext c, final int width, final int height) {
        // The width and height arguments are not used. The rectangle takes this shape's own bounds
        // through copyBounds.
        final Geometry r = new Geometry();
        copyBounds(r);
        return r;
    }

}
