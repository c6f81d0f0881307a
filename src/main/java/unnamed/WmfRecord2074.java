/*
 * Reads a pie record's two radial points and its bounding rectangle, then renders them as one path
 * built from the rectangle and both points.
 */
package unnamed;

/**
 * META_PIE: the two radial end points, then the bounding rectangle of the ellipse.
 */
public final class WmfRecord2074 extends ResolvableBase {
    BoundsRect bounds;
    Point3 start;
    Point3 end;

    @Override
    public final ResolvableBase resolve(WmfReader reader, int size) {
        WmfRecord2074 op = new WmfRecord2074();
        // The record stores its fields in reverse: the end point comes first, y before x, then the
        // start point, then the rectangle.
        int y2 = reader.readShort();
        int x2 = reader.readShort();
        op.end = new Point3(x2, y2);
        int y1 = reader.readShort();
        int x1 = reader.readShort();
        op.start = new Point3(x1, y1);
        op.bounds = reader.readRect();
        return op;
    }

    @Override
    public final void render(PageRenderer renderer) {
        renderer.paintPath(ShapeUtils.buildArcWithCenter(this.bounds, this.start, this.end, true));
    }

    @Override
    public final String toString() {
        return "Pie";
    }
}
