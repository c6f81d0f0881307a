/*
 * Reads one little-endian int and, on render, stores it as the renderer's shadowMode.
 */
package unnamed;

public final class SetBkMode extends ChunkParser {
    int value;

    @Override
    public final ChunkParser parse(PictReader reader, int paramInt) {
        SetBkMode op = new SetBkMode();
        op.value = reader.readIntLE();
        return op;
    }

    @Override
    public final void render(PageRenderer tracer) {
        tracer.getRenderer().shadowMode = this.value;
    }
}
