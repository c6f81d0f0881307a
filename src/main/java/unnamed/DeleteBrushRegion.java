/*
 * Strokes the path held in the renderer state, then fills it, then clears it.
 */
package unnamed;

public final class DeleteBrushRegion extends ChunkParser {
    BoundsRect handle;

    @Override
    public final ChunkParser parse(PictReader reader, int paramInt) {
        DeleteBrushRegion op = new DeleteBrushRegion();
        // The rectangle is read to advance the stream; render works from the state's path instead.
        op.handle = reader.readRect();
        return op;
    }

    @Override
    public final void render(PageRenderer tracer) {
        VectorPath fill = tracer.getState().getPath();
        tracer.strokePath(fill);
        tracer.fillPathNow(tracer.getState().getPath());
        tracer.getState().clearPath((VectorPath) null);
    }
}
