/*
 * Carries only an index read from the record and, when rendered, asks the target to draw through
 * drawCommand with that index.
 */
package unnamed;

public final class DrawCommandTag extends ChunkParser {
    int index;

    @Override
    public final ChunkParser parse(PictReader reader, int i) {
        DrawCommandTag tag = new DrawCommandTag();
        tag.index = reader.readIntLE();
        return tag;
    }

    @Override
    public final void render(PageRenderer target) {
        target.drawCommand(this.index);
    }
}
