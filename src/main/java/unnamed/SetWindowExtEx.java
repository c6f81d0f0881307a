/*
 * Reads a SizeF and, on render, hands it to the transformer's setViewport, requesting no transform
 * update.
 */
package unnamed;

public final class SetWindowExtEx extends ChunkParser {
    SizeF clipRect;

    @Override
    public final ChunkParser parse(PictReader reader, int paramInt) {
        SetWindowExtEx op = new SetWindowExtEx();
        op.clipRect = reader.readSize();
        return op;
    }

    @Override
    public final void render(PageRenderer tracer) {
        tracer.getTransformer().setViewport(this.clipRect);
    }
}
