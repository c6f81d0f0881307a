package unnamed;

/**
 * EMR_ARC: an elliptical arc of a box, from the radial through the start point to the one through the end point, outlined only.
 */
public final class EmfRecord45 extends ChunkParser {
    BoundsRect box;
    Point3 start;
    Point3 end;

    @Override
    public final ChunkParser parse(PictReader reader, int size) {
        EmfRecord45 record = new EmfRecord45();
        record.box = reader.readRect();
        record.start = reader.readPoint();
        record.end = reader.readPoint();
        return record;
    }

    @Override
    public final void render(PageRenderer target) {
        target.strokePath(ShapeUtils.buildArc(this.box, this.start, this.end));
    }
}
