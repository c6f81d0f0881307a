/*
 * Reads one integer and, when rendered, writes it directly into the renderer's shadowMode field.
 */
package unnamed;

public final class ModeTag extends ChunkParser {
    int mode;

    @Override
    public final ChunkParser parse(PictReader reader, int i) {
        ModeTag tag = new ModeTag();
        tag.mode = reader.readIntLE();
        return tag;
    }

    @Override
    public final void render(PageRenderer target) {
        target.getRenderer().shadowMode = this.mode;
    }
}
