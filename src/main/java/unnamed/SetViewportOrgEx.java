/*
 * Reads a point and, on render, sets it as the transformer's translation.
 */
package unnamed;

public final class SetViewportOrgEx extends ChunkParser {
    Point3 offset;

    @Override
    public final ChunkParser parse(PictReader reader, int paramInt) {
        SetViewportOrgEx op = new SetViewportOrgEx();
        op.offset = reader.readPoint();
        return op;
    }

    @Override
    public final void render(PageRenderer tracer) {
        tracer.getTransformer().setTranslation(this.offset);
        // A zero origin still sets the translation, but the transform is recomputed only for a
        // non-zero offset such as (10, 0).
        if (this.offset.x != 0.0f || this.offset.y != 0.0f) {
            tracer.getTransformer().updateTransform();
        }
    }
}
