/*
 * Reads one integer and, when rendered, passes it to the target's transformer through setMode;
 * nothing else changes.
 */
package unnamed;

public final class ConstTag extends ChunkParser {
    int constant;

    @Override
    public final ChunkParser parse(PictReader reader, int i) {
        ConstTag tag = new ConstTag();
        tag.constant = reader.readIntLE();
        return tag;
    }

    @Override
    public final void render(PageRenderer target) {
        target.getTransformer().setMode(this.constant);
    }
}
