package unnamed;

/**
 * A 4 x 5 colour matrix, row by row: each of R, G, B and A is a sum of the source channels times
 * the first four values of its row, plus the fifth. A new transform changes nothing.
 */
public final class ColorTransform {
    public final float[] values = new float[20];

    public ColorTransform() {
        values[0] = 1.0f;
        values[6] = 1.0f;
        values[12] = 1.0f;
        values[18] = 1.0f;
    }

    public final void set(float[] matrix) {
        System.arraycopy(matrix, 0, values, 0, 20);
    }

    /** Makes this the transform that applies other first, then what this did before. */
    public final void multiply(ColorTransform other) {
        float[] a = this.values;
        float[] b = other.values;
        float[] result = new float[20];
        for (int row = 0; row < 4; row++) {
            for (int col = 0; col < 5; col++) {
                float sum = col == 4 ? a[row * 5 + 4] : 0.0f;
                for (int k = 0; k < 4; k++) {
                    sum += a[row * 5 + k] * b[k * 5 + col];
                }
                result[row * 5 + col] = sum;
            }
        }
        System.arraycopy(result, 0, a, 0, 20);
    }
}
