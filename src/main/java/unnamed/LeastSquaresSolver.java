/*
 * Solves linear least-squares problems. leastSquares measures the rank of the design matrix with
 * echelonRank, optionally prepends a column of ones for an intercept, then picks a solver:
 * Gaussian elimination on the matrix itself when it is square and of full rank, Cholesky-style
 * factoring of the normal equations when the rank covers every column, and Gaussian elimination on
 * the normal equations otherwise.
 */
package unnamed;

public abstract class LeastSquaresSolver extends VariadicFunction {
  static int seed = 17;

  /**
   * Returns the row at or below i with the largest absolute value in column j; on ties the earlier
   * row is kept because the comparison is strict.
   */
  private static int findPivotRow(DenseMatrix m, int i, int j) {
    int pivot = i;
    double absPivot = Math.abs(m.get(pivot,j));
    for (int k=i+1; k<m.height; ++k) {
      double absCurr = Math.abs(m.get(k,j));
      if (absPivot < absCurr) { absPivot = absCurr; pivot = k; }
    }
    return pivot;
  }
  /**
   * Row-reduces a copy, so the caller's matrix is untouched, and returns the count of usable
   * pivots. With an intercept, subtracting row 0 zeroes the ones column of the other rows, so row
   * 0 is counted up front and reduction starts at row 1, column 1; if all rows are equal, every
   * later row becomes zero and the rank is 1.
   */
  private static int echelonRank(DenseMatrix m, boolean hasIntercept) {
    int i=1, j;
    DenseMatrix b = m.copy();
    if (hasIntercept) {
      b = withInterceptColumn(b);
      // Subtract the first row from all the other rows.
      for (int l = 1; l < b.height; ++l) {
        for (int k = 0; k < b.width; ++k) {
          b.set(l, k, b.get(l, k)-b.get(0, k));
        }
      }
    } else
      i = 0;
    j = i;
    for (; i < b.height && j < b.width; j++, ++i) {
      int pivot = findPivotRow(b,i,j);
      // A column without a usable pivot does not add to the rank.
      if (Math.abs(b.get(pivot,j)) < 1.0e-10) {
        // Decrementing i cancels the loop's ++i, so the same row is tried against the next column.
        --i; continue;
      }
      if (pivot != i) b.swapRows(pivot, i);
      for (int k=i+1;k < b.height;++k) {
        double c = b.get(k,j) / b.get(i,j);
        b.set(k,j, 0.0);
        for (int l=j+1;l < b.width;++l) {
          b.set(k,l, b.get(k,l)-b.get(i,l)*c);
        }
      }
    }
    return i;
  }
  protected static double[] leastSquares(DenseMatrix y,
                                         DenseMatrix a, boolean hasIntercept,
                                         CountBox solDof) {
    double [] w;
    if (y.width != 1|| a.height != y.height)
      throw new IllegalArgumentException();

    // The rank is taken before the intercept column is added here, since echelonRank adds its own.
    solDof.value = echelonRank(a, hasIntercept);
    if (hasIntercept)
      a = withInterceptColumn(a);

    // Can be Cholesky only if the matrix is full rank. Will attempt gauss elimination otherwise.

    // Squareness check is in gaussSolve().
    if (solDof.value == a.height && solDof.value == a.width) w = gaussSolve(a, y);
    else if (solDof.value >= a.width) {
      // Rank equal to the column count makes AᵀA positive definite; three rows, one column and an
      // intercept give a 3x2 matrix, and rank 2 lands here.
      DenseMatrix x = normalMatrix(a);
      w = choleskySolve(x, LinearSystem.multiply(a.transpose(),y));
    } else {
      // In the rank-deficient case, gaussSolve sets the undetermined coefficients to 0.
      w = gaussSolve(normalMatrix(a), LinearSystem.multiply(a.transpose(),y));
    }
    // A leading 0 keeps w[0] as the intercept slot with or without an intercept.
    if (!hasIntercept) {
      double [] t = new double[w.length+1];
      t[0] = 0.0;
      System.arraycopy(w, 0, t, 1, w.length);
      w = t;
    }

    return w;
  }

  /**
   * Builds the symmetric n-by-n product AᵀA: it computes the upper triangle from column dot
   * products and mirrors it into the lower.
   */
  protected static DenseMatrix normalMatrix(DenseMatrix a) {
    int m=a.height, n=a.width;
    DenseMatrix normal=new DenseMatrix(n, n);
    for (int i=0; i<n;++i)
      for (int j = i; j < n; ++j) {
        double ab = 0.0;
        for (int k = 0; k < m; ++k) {
          ab += a.get(k, i) * a.get(k, j);
        }
        normal.set(i,j, ab);
      }
    for (int i=1; i<n;++i)
      for (int j = 0;j < i;++j)
        normal.set(i,j,normal.get(j,i));
    return normal;
  }

  /**
   * Uses forward elimination with partial pivoting, then back substitution, rewriting a and y in
   * place. In the square branch of leastSquares these are the caller's y and, without an
   * intercept, the caller's a.
   */
  private static double[] gaussSolve(DenseMatrix a, DenseMatrix y) {
    if (y.width != 1|| y.height != a.height || a.width != a.height)
      throw new IllegalArgumentException();
    // Elimination by column.
    int i,j,k,l,m, n = a.width;
    double d, c;
    double[] coeffs = new double[n];

    // Pivot choice to reduce precision problems due to very small numbers.
    for (j=0;j < n;++j) { // Column to null out subdiagonal in.
      m = findPivotRow(a, j,j);
      i = j;
      if (Math.abs(d = a.get(m,j)) <= 1.0e-40) { // Treat a negligible pivot as zero.
        a.set(m,j, 0.0); continue;
      }
      if (m != i) { // Swap lines with pivot.
        a.swapRows(i, m);
        y.swapRows(i, m);
      }
      // Reduce
      for (k = i+1;k < n;++k) {
        c = a.get(k,j)/a.get(i,j);
        a.set(k,j, 0.0);
        y.set(k,0, y.get(k,0)-c*y.get(i,0));
        for (l = j+1;l < n;++l) {
          a.set(k,l, a.get(k,l)-c*a.get(i,l));
        }
      }
    }
    for (i = n-1;i >= 0;--i) {
      d = 0.0;
      for (j = n-1;j > i;--j) d += coeffs[j] * a.get(i, j);
      // A 0/0 from a zeroed pivot becomes 0, so a coefficient with no determining equation is set
      // to 0.
      if (Double.isNaN(c = (y.get(i,0)-d)/a.get(i,i))) c = 0.0;
      coeffs[i] = c;
    }

    return coeffs;
  }

  /**
   * Returns a new matrix with ones in column 0 and the input's columns shifted one to the right.
   */
  protected static DenseMatrix withInterceptColumn(DenseMatrix a) {
    DenseMatrix b = new DenseMatrix(a.height, a.width+1);
    for (int i = 0; i < a.height; ++i) {
      b.set(i,0, 1.0);
    }
    for (int i = 0; i < a.height; ++i) {
      for (int j = 0; j < a.width; ++j) {
        b.set(i,j+1, a.get(i,j));
      }
    }
    return b;
  }

  /**
   * Factors the matrix in place as L·D·Lᵀ, with unit-diagonal L below the diagonal and D on it,
   * then solves L·z = b and Lᵀ·x = D⁻¹·z; for [[4,2],[2,3]] it gives L10 = 0.5 and D1 = 3 − 0.25·4
   * = 2.
   */
  private static double[] choleskySolve(DenseMatrix normalMatrix, DenseMatrix normalVector) {
    assert normalVector.width == 1 && normalVector.height == normalMatrix.height &&
           normalMatrix.height == normalMatrix.width;
    double[] res=new double[normalMatrix.width];
    double tmp;
    for (int i = 0; i < normalMatrix.width; ++i) res[i] = normalVector.get(i,0);
    for (int i = 1; i < normalMatrix.width; ++i)
      normalMatrix.set(i,0, normalMatrix.get(i,0) / normalMatrix.get(0,0));
    int k = 1;
    for (; k < normalMatrix.width-1; ++k) {
      tmp = 0.0;
      for (int l = 0; l < k; ++l) {
        tmp += normalMatrix.get(k,l)*normalMatrix.get(k,l) * normalMatrix.get(l,l);
      }
      normalMatrix.set(k,k, normalMatrix.get(k,k) - tmp);
      for (int i = k+1; i < normalMatrix.width; ++i) {
        tmp = 0.0;
        for (int l = 0; l < k; ++l) {
          tmp += normalMatrix.get(i,l)*normalMatrix.get(k,l) * normalMatrix.get(l,l);
        }
        normalMatrix.set(i,k, normalMatrix.get(i,k)-tmp);
        normalMatrix.set(i,k, normalMatrix.get(i,k) / normalMatrix.get(k,k));
      }
    }
    // The last iteration (of the subtraction + division) is separately to reduce clauses.
    k = Math.min(k, normalMatrix.width-1);
    tmp = 0.0;
    for (int l = 0; l < k; ++l) {
      tmp += normalMatrix.get(normalMatrix.width-1,l)*normalMatrix.get(normalMatrix.width-1,l) * normalMatrix.get(l,l);
    }
    normalMatrix.set(normalMatrix.width-1,normalMatrix.width-1, normalMatrix.get(normalMatrix.width-1,normalMatrix.width-1) - tmp);

    // Forward iteration
    for (int i=0; i < normalMatrix.width; ++i) {
      tmp = 0.0;
      for (int l = 0; l < i; ++l) {
        tmp += normalMatrix.get(i,l) * res[l];
      }
      res[i] -= tmp;
    }
    // Back substitution
    res[normalMatrix.width-1] /= normalMatrix.get(normalMatrix.width-1,normalMatrix.width - 1);
    for (int i=normalMatrix.width-2; i >=0; --i) {
      tmp = 0.0;
      for (int l = i+1; l < normalMatrix.width; ++l) {
        tmp += normalMatrix.get(l,i) * res[l];
      }
      res[i] = res[i] / normalMatrix.get(i,i) - tmp;
    }
    return res;
  }
}
