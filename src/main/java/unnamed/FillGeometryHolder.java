package unnamed;

/**
 * Auto shape holding a geometry and its fill.
 */
public class FillGeometryHolder extends PictureBase {

    /**
     * Fill format of the path outlines.
     */
    private Fill fillFormat;

    /**
     * Geometry of the shape.
     */
    private Geometry bounds;

    /**
     * Default constructor.
     */
    public FillGeometryHolder() {
        // New holders start visible, selectable and printable. Geometry and fill stay null until
        // set.
        setVisible(true);
        setSelectable(true);
        setPrintable(true);
    }

    /**
     * Gets the geometry of the shape.
     * @return the geometry.
     */
    public final Geometry getGeometry() {
        return bounds;
    }

    /**
     * Gets fill format of the path outlines.
     * @return the fill format of the outlines.
     */
    public final FillProps getFillStyle() {
        // Returns the stored Fill typed as FillProps, which compiles only because Fill is
        // assignable to FillProps.
        return fillFormat;
    }

    /**
     * Sets fill format of the path outlines.
     * @param newFillStyle the fill style of the outlines.
     */
    public final void setFillStyle(final Fill newFillStyle) {
        this.fillFormat = newFillStyle;
    }

    /**
     * Assigns the geometry of the shape.
     * @param newBounds the geometry.
     */
    public final void setGeometry(final Geometry newBounds) {
        this.bounds = newBounds;
    }
}
