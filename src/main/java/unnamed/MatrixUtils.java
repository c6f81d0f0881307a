package unnamed;

import android.graphics.Matrix;

/**
 * Turns PDF matrices, given in PDF order [a b c d e f], into android Matrix objects.
 */
final class MatrixUtils {
    private MatrixUtils() {}

    public static Matrix createMatrix(float a, float b, float c, float d, float e, float f) {
        Matrix m = new Matrix();
        m.setValues(new float[]{a, c, e, b, d, f, 0, 0, 1});
        return m;
    }

    /** values holds a b c d e f in its first six places. */
    public static void setValues(Matrix m, float[] values) {
        m.setValues(new float[]{values[0], values[2], values[4], values[1], values[3], values[5], 0, 0, 1});
    }
}
