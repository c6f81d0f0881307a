/*
 * Reads one little-endian int and, on render, copies it into the renderer's stretchMode field.
 */
package unnamed;

public final class SetStretchBltMode extends ChunkParser {
    int mode;

    @Override
    public final ChunkParser parse(PictReader reader, int paramInt) {
        SetStretchBltMode op = new SetStretchBltMode();
        op.mode = reader.readIntLE();
        return op;
    }

    @Override
    public final void render(PageRenderer tracer) {
        tracer.getRenderer().stretchMode = this.mode;
    }
}
