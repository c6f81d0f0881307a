/*
 * Reads a matrix and, on render, stores it as the state's user matrix.
 */
package unnamed;

import android.graphics.Matrix;

public final class SetWorldTransform extends ChunkParser {
    Matrix transform;

    @Override
    public final ChunkParser parse(PictReader reader, int paramInt) {
        SetWorldTransform op = new SetWorldTransform();
        op.transform = reader.readMatrix();
        return op;
    }

    @Override
    public final void render(PageRenderer tracer) {
        // Both branches store the matrix, but updateTransform is called only when not clipping.
        // While clipping, the new matrix waits for a later update.
        if (tracer.isClipping()) {
            tracer.getState().setUserMatrix(this.transform);
        } else {
            tracer.getState().setUserMatrix(this.transform);
            tracer.updateTransform();
        }
    }
}
