/*
 * Reads the bounding rectangle into a fresh record, leaving the instance resolve is called on
 * untouched, then paints it as one oval path.
 */
package unnamed;

/**
 * META_ELLIPSE: the ellipse inside a bounding rectangle, filled and outlined.
 */
public final class WmfRecord1048 extends ResolvableBase {
    BoundsRect bounds;

    @Override
    public final ResolvableBase resolve(WmfReader reader, int size) {
        WmfRecord1048 op = new WmfRecord1048();
        op.bounds = reader.readRect();
        return op;
    }

    @Override
    public final void render(PageRenderer renderer) {
        // The path takes the renderer's current fill type.
        VectorPath path = new VectorPath(renderer.getFillType());
        path.addOval(this.bounds);
        renderer.paintPath(path);
    }

    @Override
    public final String toString() {
        return "Ellipse";
    }
}
