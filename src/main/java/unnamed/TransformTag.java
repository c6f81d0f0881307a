/*
 * Reads a matrix and a mode, and when rendered applies the matrix to the target's DrawState in one
 * of four ways chosen by the mode.
 */
package unnamed;

import android.graphics.Matrix;

public final class TransformTag extends ChunkParser {
    Matrix matrix;
    int mode;

    @Override
    public final ChunkParser parse(PictReader reader, int i) {
        TransformTag tag = new TransformTag();
        tag.matrix = reader.readMatrix();
        tag.mode = reader.readIntLE();
        return tag;
    }

    @Override
    public final void render(PageRenderer target) {
        DrawState state = target.getState();
        // Mode 1 resets and mode 4 replaces the user matrix, and both then call
        // recomputeTransform; mode 2 post-applies and any other value pre-applies, and both then
        // call transform with the same matrix.
        if (this.mode == 1) {
            state.resetUserMatrix();
            state.recomputeTransform();
        } else if (this.mode == 4) {
            state.setUserMatrix(this.matrix);
            state.recomputeTransform();
        } else if (this.mode == 2) {
            state.postTransform(this.matrix);
            state.transform(this.matrix);
        } else {
            state.preTransform(this.matrix);
            state.transform(this.matrix);
        }
    }
}
