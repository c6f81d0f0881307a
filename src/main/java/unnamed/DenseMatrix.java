/*
 * Holds a row-major matrix in one flat array. Each accessor indexes through row * width + col, and
 * copy, swapRows and transpose are built from these accessors.
 */
package unnamed;

/** A dense matrix of doubles, height rows by width columns, for the regression functions. */
public final class DenseMatrix {
  public final int height;
  public final int width;
  private final double[] values;

  public DenseMatrix(int height, int width) {
    this.height = height;
    this.width = width;
    this.values = new double[height * width];
  }

  public double get(int row, int col) {
    // With width 3, element (1, 2) sits at index 5.
    return values[row * width + col];
  }

  public void set(int row, int col, double value) {
    values[row * width + col] = value;
  }

  public DenseMatrix copy() {
    DenseMatrix copy = new DenseMatrix(height, width);
    // The copy gets its own array, so later sets on either matrix leave the other unchanged.
    System.arraycopy(values, 0, copy.values, 0, values.length);
    return copy;
  }

  public void swapRows(int first, int second) {
    for (int col = 0; col < width; col++) {
      double value = get(first, col);
      set(first, col, get(second, col));
      set(second, col, value);
    }
  }

  public DenseMatrix transpose() {
    DenseMatrix transposed = new DenseMatrix(width, height);
    for (int row = 0; row < height; ++row)
      for (int col = 0; col < width; ++col)
        transposed.set(col, row, get(row, col));
    return transposed;
  }
}
