package unnamed;

/**
 * META_ROUNDRECT: the width and height of the corner ellipse, then the rectangle.
 */
public final class WmfRecord1564 extends ResolvableBase {
    int cornerWidth;
    int cornerHeight;
    BoundsRect bounds;

    @Override
    public final ResolvableBase resolve(WmfReader reader, int size) {
        WmfRecord1564 op = new WmfRecord1564();
        op.cornerHeight = reader.readShort();
        op.cornerWidth = reader.readShort();
        op.bounds = reader.readRect();
        return op;
    }

    @Override
    public final void render(PageRenderer renderer) {
        VectorPath path = new VectorPath(renderer.getFillType());
        // The record gives the corner ellipse's size; the path takes its radii.
        path.addRoundRect(this.bounds, this.cornerWidth / 2f, this.cornerHeight / 2f);
        renderer.paintPath(path);
    }

    @Override
    public final String toString() {
        return "RoundRect";
    }
}
