/*
 * Fills the path held in the renderer state, then clears it, so later records start with no path.
 */
package unnamed;

public final class FillRegion extends ChunkParser {
    BoundsRect handle;

    @Override
    public final ChunkParser parse(PictReader reader, int paramInt) {
        FillRegion op = new FillRegion();
        // Reading the bounds moves the stream past them.
        op.handle = reader.readRect();
        return op;
    }

    @Override
    public final void render(PageRenderer tracer) {
        tracer.fillPathNow(tracer.getState().getPath());
        tracer.getState().clearPath((VectorPath) null);
    }
}
