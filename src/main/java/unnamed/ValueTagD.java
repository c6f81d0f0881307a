/*
 * Reads one integer and, when rendered, writes it directly into the renderer's fillStyle field,
 * replacing the previous value.
 */
package unnamed;

public final class ValueTagD extends ChunkParser {
    int value;

    @Override
    public final ChunkParser parse(PictReader reader, int i) {
        ValueTagD tag = new ValueTagD();
        tag.value = reader.readIntLE();
        return tag;
    }

    @Override
    public final void render(PageRenderer target) {
        target.getRenderer().fillStyle = this.value;
    }
}
