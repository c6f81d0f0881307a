/*
 * Reads a point and, on render, sets it as the transformer's pivot.
 */
package unnamed;

public final class SetWindowOrgEx extends ChunkParser {
    Point3 offset;

    @Override
    public final ChunkParser parse(PictReader reader, int paramInt) {
        SetWindowOrgEx op = new SetWindowOrgEx();
        op.offset = reader.readPoint();
        return op;
    }

    @Override
    public final void render(PageRenderer tracer) {
        tracer.getTransformer().setPivot(this.offset);
        // Only a non-zero offset triggers an update, and that update goes through the tracer
        // rather than the transformer.
        if (this.offset.x != 0.0f || this.offset.y != 0.0f) {
            tracer.updateTransform();
        }
    }
}
