package unnamed;

/**
 * EMR_CHORD: an elliptical arc closed by the line between its ends, outlined and filled.
 */
public final class EmfRecord46 extends ChunkParser {
    BoundsRect box;
    Point3 start;
    Point3 end;

    @Override
    public final ChunkParser parse(PictReader reader, int size) {
        EmfRecord46 record = new EmfRecord46();
        record.box = reader.readRect();
        record.start = reader.readPoint();
        record.end = reader.readPoint();
        return record;
    }

    @Override
    public final void render(PageRenderer target) {
        VectorPath path = ShapeUtils.buildArc(this.box, this.start, this.end);
        path.closePath();
        target.paintPath(path);
    }
}
