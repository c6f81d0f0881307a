/*
 * Reads one integer and, when rendered, passes it as the miter limit to the target's DrawState
 * through setMiterLimit.
 */
package unnamed;

public final class ValueTagB extends ChunkParser {
    int value;

    @Override
    public final ChunkParser parse(PictReader reader, int i) {
        ValueTagB tag = new ValueTagB();
        tag.value = reader.readIntLE();
        return tag;
    }

    @Override
    public final void render(PageRenderer target) {
        target.getState().setMiterLimit(this.value);
    }
}
