/*
 * Reads a SizeF and, on render, passes it to the transformer's setContentSize.
 */
package unnamed;

public final class SetViewportExtEx extends ChunkParser {
    SizeF clipRect;

    @Override
    public final ChunkParser parse(PictReader reader, int paramInt) {
        SetViewportExtEx op = new SetViewportExtEx();
        op.clipRect = reader.readSize();
        return op;
    }

    @Override
    public final void render(PageRenderer tracer) {
        // Unlike SetViewportOrgEx, this record requests no transform update.
        tracer.getTransformer().setContentSize(this.clipRect);
    }
}
