package unnamed;

/**
 * A shape of a story that carries a fill; as the first shape of the main story it paints the page
 * background.
 */
public final class BackgroundShape {
    private ColoredElement fill;

    public final ColoredElement getFill() {
        return fill;
    }

    public final void setFill(ColoredElement fill) {
        this.fill = fill;
    }

    /** A copy with the same fill, for readers that must not see later changes. */
    public final BackgroundShape copy() {
        BackgroundShape copy = new BackgroundShape();
        copy.fill = fill;
        return copy;
    }

    public final void dispose() {
        fill = null;
    }
}
