/*
 * Computes a Student t-test probability for two samples. The fourth argument picks the test: 1
 * pairs the samples by position, 2 pools their variances, and 3 treats the variances as unequal,
 * with meanAndVariance supplying per-sample statistics for the last two. The t statistic and
 * degrees of freedom go to Distributions.studentT, and the result is scaled by the tails count of
 * 1 or 2.
 */
package unnamed;

public class TwoSampleTTest extends VariadicFunction {
  /**
   * Sets outX to the mean and outVar to the sample variance (dividing by count minus 1) over the
   * non-NaN entries; [1, 3, NaN] gives mean 2, variance 2 and count 2. Fewer than two entries, or
   * fewer than two non-NaN entries, throw INSUFFICIENT_DATA.
   */
  private static void meanAndVariance(DoubleList data,
                                      DoubleBox outVar, DoubleBox outX, CountBox outN)
      throws EvalException {
    int n = data.size();
    if (n < 2)
      throw new EvalException(ErrorResult.INSUFFICIENT_DATA);

    outN.value = 0;
    outX.value = 0.0;
    for (int i = 0; i < n; ++i) {
      double s = data.get(i);
      if (!Double.isNaN(s)) {
        outX.value += s;
        ++outN.value;
      }
    }
    if (outN.value < 2)
      throw new EvalException(ErrorResult.INSUFFICIENT_DATA);
    outX.value /= outN.value;
    outVar.value = 0.0;
    for (int i = 0; i < n; ++i) {
      double v = data.get(i);
      if (!Double.isNaN(v)) {
        v -= outX.value;
        outVar.value += v*v;
      }
    }
    outVar.value /= outN.value-1;
  }

  @Override
  public final EvalResult evaluate(byte data, EvalResult[] args, CellContext ec) {
    if (args.length != 4)
      return ErrorResult.WRONG_ARG_COUNT;

    for (int i = 0; i < args.length; ++i)
      if (args[i] == MissingValue.INSTANCE)
        return ErrorResult.INVALID_NUMBER;

    try {
      // The cast drops any fraction, so 2.7 selects test kind 2.
      int testKind = (int) ArgumentCoercion.toNumber(args[3], ec);
      DoubleList a = new DoubleList();
      DoubleList b = new DoubleList();
      if (testKind == 1) {
        // The paired test keeps text, booleans and blanks as NaN so that positions stay aligned;
        // the other tests drop them.
        SampleReader.read(args[0], ec, SampleReader.TextMode.NAN,
                SampleReader.BoolMode.NAN,
                SampleReader.BlankMode.NAN,
                SampleReader.ErrorMode.THROW, a);
        SampleReader.read(args[1], ec, SampleReader.TextMode.NAN,
                SampleReader.BoolMode.NAN,
                SampleReader.BlankMode.NAN,
                SampleReader.ErrorMode.THROW, b);
        if (a.size() != b.size())
          return ErrorResult.SIZE_MISMATCH;
      } else {
        SampleReader.read(args[0], ec, SampleReader.TextMode.IGNORE,
                SampleReader.BoolMode.IGNORE,
                SampleReader.BlankMode.IGNORE,
                SampleReader.ErrorMode.THROW, a);
        SampleReader.read(args[1], ec, SampleReader.TextMode.IGNORE,
                SampleReader.BoolMode.IGNORE,
                SampleReader.BlankMode.IGNORE,
                SampleReader.ErrorMode.THROW, b);
      }
      int tails = (int) ArgumentCoercion.toNumber(args[2], ec);
      if (tails != 1 && tails != 2) return ErrorResult.INVALID_NUMBER;
      assert (testKind == 1 || testKind == 2);
      assert (testKind != 1 || a.size() == b.size());

      double dof;
      double t;
      if ((tails != 1) && (tails != 2))
        throw new EvalException(ErrorResult.INVALID_NUMBER);

      if (testKind > 0 && testKind <= 3) {
        if (testKind == 1) { // Paired
          int n = a.size();
          if (n != b.size())
            throw new EvalException(ErrorResult.SIZE_MISMATCH);

          double s2 = 0.0;
          double meanA = 0.0, meanB = 0.0;
          int nr = 0;
          // Only positions where both values are numbers count; meanA and meanB hold sums, not
          // means.
          for (int i = 0; i < n; ++i) {
            double a_i = a.get(i);
            if (!Double.isNaN(a_i)) {
              double b_i = b.get(i);
              if (!Double.isNaN(b_i)) {
                meanA += a_i;
                meanB += b_i;
                double d = a_i - b_i;
                s2 += d*d;
                ++nr;
              }
            }
          }
          if (nr < 2)
            throw new EvalException(ErrorResult.INSUFFICIENT_DATA);

          double meanDiff = meanA - meanB;
          double fourM = meanDiff*meanDiff;
          // This is nr·Σd² minus the squared sum of differences, so t² = (Σd)²·(nr−1) / (nr·Σd² −
          // (Σd)²); zero spread would divide by zero, which raises the error instead.
          double s2mnmean = s2 * nr - fourM;
          if (s2mnmean == 0.0)
            throw new EvalException(ErrorResult.INSUFFICIENT_DATA);

          t = Math.sqrt(fourM*(nr-1)/(s2mnmean));
          dof = nr-1;
        } else {
          DoubleBox varA = new DoubleBox(0.0);
          DoubleBox meanA = new DoubleBox(0.0);
          CountBox  nA = new CountBox(0);
          meanAndVariance(a, varA, meanA, nA);
          DoubleBox varB = new DoubleBox(0.0);
          DoubleBox meanB = new DoubleBox(0.0);
          CountBox  nB = new CountBox(0);
          meanAndVariance(b, varB, meanB, nB);

          // Equals varA/nA + varB/nB, the squared standard error of the difference in means.
          double s2oN2 = (varA.value * nB.value + varB.value * nA.value) / nA.value / nB.value;
          if (s2oN2 == 0.0)
            throw new EvalException(ErrorResult.INSUFFICIENT_DATA);

          if (testKind == 2) { // Equal variance
            // With nA = nB = 3 and both variances 1, pooled is 2 and t is (meanA − meanB) / 2 ·
            // √(9·4/6).
            double pooled = Math.sqrt((nA.value-1) * varA.value + (nB.value-1) * varB.value);
            t = (meanA.value-meanB.value) / pooled
                * Math.sqrt((double)nA.value * nB.value * (nA.value+nB.value-2) / (nA.value+nB.value));
            dof = nA.value+nB.value-2;
          } else { // Unequal variance.
            t = (meanA.value-meanB.value)/Math.sqrt(s2oN2);
            // This is A's share of s2oN2, and the reciprocal below gives Welch–Satterthwaite
            // degrees of freedom, which need not be whole.
            double v1pv2 = (nB.value*varA.value) / (nB.value*varA.value + nA.value*varB.value);
            dof = 1.0/
                    (
                            v1pv2*v1pv2/(nA.value-1) +
                                    (1.0-v1pv2)*(1.0-v1pv2)/(nB.value-1)
                    );
          }
        }
      } else {
        throw new EvalException(ErrorResult.INVALID_NUMBER);
      }

      // Only the size of t matters, and multiplying by tails doubles the value for two tails.
      return new NumberResult((double) tails *
                                      Distributions.studentT(
                                              Math.abs(t), dof, false, false));
    } catch (EvalException ex) {
      // VALUE_ERROR from reading or coercing is reported as INVALID_NUMBER; other errors pass
      // through.
      return ex.getError() == ErrorResult.VALUE_ERROR
                     ? ErrorResult.INVALID_NUMBER : ex.getError();
    }
  }

  @Override protected final boolean acceptsArgCount(int count, EvalResult[] args, CellContext ec) {
    return count == 4;
  }

}
