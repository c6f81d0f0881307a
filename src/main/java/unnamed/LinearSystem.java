package unnamed;

/** Matrix arithmetic for the regression functions. */
public final class LinearSystem {
  private LinearSystem() {
  }

  /** The product a·b; a's width must equal b's height, otherwise IllegalArgumentException. */
  public static DenseMatrix multiply(DenseMatrix a, DenseMatrix b) {
    if (a.width != b.height)
      throw new IllegalArgumentException();
    DenseMatrix product = new DenseMatrix(a.height, b.width);
    for (int i = 0; i < a.height; ++i)
      for (int j = 0; j < b.width; ++j) {
        double sum = 0.0;
        for (int k = 0; k < a.width; ++k)
          sum += a.get(i, k) * b.get(k, j);
        product.set(i, j, sum);
      }
    return product;
  }
}
