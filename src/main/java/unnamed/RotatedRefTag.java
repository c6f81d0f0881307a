/*
 * Builds a rounded rectangle path from a rectangle and a size read from the record, then paints it
 * on the target.
 */
package unnamed;

public final class RotatedRefTag extends ChunkParser {
    BoundsRect objectRef;
    SizeF size;

    @Override
    public final ChunkParser parse(PictReader reader, int i) {
        RotatedRefTag tag = new RotatedRefTag();
        tag.objectRef = reader.readRect();
        tag.size = reader.readSize();
        return tag;
    }

    @Override
    public final void render(PageRenderer target) {
        VectorPath path = new VectorPath();
        // The size is halved before it is passed, so a 10 by 6 size becomes 5.0 and 3.0.
        path.addRoundRect(this.objectRef, this.size.getWidth() / 2.0f, this.size.getHeight() / 2.0f);
        target.paintPath(path);
    }
}
