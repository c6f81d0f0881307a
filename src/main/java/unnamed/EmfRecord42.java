package unnamed;

/**
 * EMR_ELLIPSE: an ellipse in a box, outlined with the pen and filled with the brush.
 */
public final class EmfRecord42 extends ChunkParser {
    BoundsRect box;

    @Override
    public final ChunkParser parse(PictReader reader, int size) {
        EmfRecord42 record = new EmfRecord42();
        record.box = reader.readRect();
        return record;
    }

    @Override
    public final void render(PageRenderer target) {
        VectorPath path = new VectorPath();
        path.addOval(this.box);
        target.paintPath(path);
    }
}
