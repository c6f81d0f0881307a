package unnamed;

/**
 * Auto shape holding a geometry and its fill properties.
 */
public class FillPropsHolder extends PictureBase {

    /**
     * Drawing format of the path outlines.
     */
    private FillProps lineFormat;

    /**
     * Geometry of the shape.
     */
    private Geometry bounds;

    /**
     * Default constructor.
     */
    public FillPropsHolder() {
        // New holders start visible, selectable and printable. Geometry and fill properties stay
        // null until set.
        setVisible(true);
        setSelectable(true);
        setPrintable(true);
    }

    /**
     * Gets the geometry of the shape.
     * @return the geometry.
     */
    public final Geometry getGeometry() {
        // Null until setGeometry is called.
        return bounds;
    }

    /**
     * Gets drawing format of the path outlines.
     * @return the drawing format of the outlines.
     */
    public final FillProps getFillProps() {
        // Null until setFillProps is called.
        return lineFormat;
    }

    /**
     * Sets drawing format of the path outlines.
     * @param newLineStyle the drawing format of the outlines.
     */
    public final void setFillProps(final FillProps newLineStyle) {
        this.lineFormat = newLineStyle;
    }

    /**
     * Assigns the geometry of the shape.
     * @param newBounds the geometry.
     */
    public final void setGeometry(final Geometry newBounds) {
        this.bounds = newBounds;
    }
}
