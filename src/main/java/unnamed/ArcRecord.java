/*
 * Decodes an arc record from a WmfReader and, when rendered, strokes the outline that
 * ShapeUtils.buildArc builds from the bounding rectangle and the two points.
 */
package unnamed;

public final class ArcRecord extends ResolvableBase {
    public BoundsRect handle;
    public Point3 pointA;
    public Point3 pointB;

    @Override // unnamed.ResolvableBase
    public final ResolvableBase resolve(WmfReader reader, int paramInt) {
        ArcRecord op = new ArcRecord();
        // The stream stores the second point first, each point as y then x, and the rectangle
        // comes last.
        int y = reader.readShort();
        int x = reader.readShort();
        op.pointB = new Point3(x, y);
        int y2 = reader.readShort();
        int x2 = reader.readShort();
        op.pointA = new Point3(x2, y2);
        op.handle = reader.readRect();
        return op;
    }

    @Override // unnamed.ResolvableBase
    public final void render(PageRenderer tracer) {
        tracer.strokePath(ShapeUtils.buildArc(this.handle, this.pointA, this.pointB));
    }

    @Override
    public final String toString() {
        return "Arc";
    }
}
