/*
 * Reads an x and a y with readInt rather than readIntLE and passes them to the target's moveTo
 * when rendered.
 */
package unnamed;

public final class MoveToTag extends ChunkParser {
    int x;
    int y;

    @Override
    public final ChunkParser parse(PictReader reader, int i) {
        MoveToTag tag = new MoveToTag();
        tag.x = reader.readInt();
        tag.y = reader.readInt();
        return tag;
    }

    @Override
    public final void render(PageRenderer target) {
        target.moveTo(this.x, this.y);
    }
}
