package unnamed;

/**
 * EMR_RECTANGLE: a rectangle, outlined with the pen and filled with the brush.
 */
public final class EmfRecord43 extends ChunkParser {
    BoundsRect box;

    @Override
    public final ChunkParser parse(PictReader reader, int size) {
        EmfRecord43 record = new EmfRecord43();
        record.box = reader.readRect();
        return record;
    }

    @Override
    public final void render(PageRenderer target) {
        VectorPath path = new VectorPath();
        path.addRect(this.box);
        target.paintPath(path);
    }
}
