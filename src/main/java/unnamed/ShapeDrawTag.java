/*
 * Reads a bounding rectangle and two points, builds an arc path from them with
 * ShapeUtils.buildArcWithCenter passing true, and paints that path when rendered.
 */
package unnamed;

public final class ShapeDrawTag extends ChunkParser {
    public BoundsRect shapeRef;
    public Point3 startPoint;
    public Point3 endPoint;

    @Override
    public final ChunkParser parse(PictReader reader, int i) {
        ShapeDrawTag tag = new ShapeDrawTag();
        tag.shapeRef = reader.readRect();
        tag.startPoint = reader.readPoint();
        tag.endPoint = reader.readPoint();
        return tag;
    }

    @Override
    public final void render(PageRenderer target) {
        target.paintPath(ShapeUtils.buildArcWithCenter(this.shapeRef, this.startPoint, this.endPoint, true));
    }
}
