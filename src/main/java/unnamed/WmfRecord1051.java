/*
 * Works like the ellipse record: resolve reads the bounds into a new record, and render paints
 * them as a rectangle path.
 */
package unnamed;

/**
 * META_RECTANGLE: a rectangle, filled and outlined.
 */
public final class WmfRecord1051 extends ResolvableBase {
    BoundsRect bounds;

    @Override
    public final ResolvableBase resolve(WmfReader reader, int size) {
        WmfRecord1051 op = new WmfRecord1051();
        op.bounds = reader.readRect();
        return op;
    }

    @Override
    public final void render(PageRenderer renderer) {
        // Built with the renderer's current fill type, not a fixed one.
        VectorPath path = new VectorPath(renderer.getFillType());
        path.addRect(this.bounds);
        renderer.paintPath(path);
    }

    @Override
    public final String toString() {
        return "Rectangle";
    }
}
