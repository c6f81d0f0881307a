package unnamed;

/**
 * A shape of a story that carries a fill; as the first shape of the main story it paints the page
 * background.
 */
public final class BackgroundShape {
    private ColoredElement fill;
    private float rotation;
    private ShapeWrapType wrapType = ShapeWrapType.None;

    public final ColoredElement getFill() {
        return fill;
    }

    public final void setFill(ColoredElement fill) {
        this.fill = fill;
    }

    /** Turns the shape clockwise by degrees, kept within 0 to 360. */
    public final void rotate(float degrees) {
        rotation = ((rotation + degrees) % 360f + 360f) % 360f;
    }

    public final ShapeWrapType getWrapType() {
        return wrapType;
    }

    public final void setWrapType(ShapeWrapType wrapType) {
        this.wrapType = wrapType;
    }

    /** A copy with the same fill, for readers that must not see later changes. */
    public final BackgroundShape copy() {
        BackgroundShape copy = new BackgroundShape();
        copy.fill = fill;
        copy.rotation = rotation;
        copy.wrapType = wrapType;
        return copy;
    }

    public final void dispose() {
        fill = null;
    }
}
