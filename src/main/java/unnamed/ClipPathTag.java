/*
 * Stores a shape parsed from the record in the target's command table under the record's index.
 */
package unnamed;

public final class ClipPathTag extends ChunkParser {
    FontCommand clipShape;
    int index;

    @Override
    public final ChunkParser parse(PictReader reader, int i) {
        ClipPathTag tag = new ClipPathTag();
        tag.index = reader.readIntLE();
        // The index read above took four bytes, so the shape is built from the remaining i - 4.
        tag.clipShape = new FontCommand(reader, i - 4);
        return tag;
    }

    @Override
    public final void render(PageRenderer target) {
        target.getCommands().setObject(this.index, this.clipShape);
    }
}
