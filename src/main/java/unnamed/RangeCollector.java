package unnamed;

import java.util.List;

/** Reads two data arguments of one shape side by side, as pairs of numbers. */
public final class RangeCollector {
  private RangeCollector() {
  }

  /**
   * A pair is kept when both of its values are numbers; an error value is thrown. Where one
   * argument holds more cells than the other, its extra numbers go in alone, so the two lists come
   * out of different sizes.
   */
  public static void collectPairs(EvalResult first, EvalResult second, CellContext ec,
                                  DoubleList firstOut, DoubleList secondOut) throws EvalException {
    List<EvalResult> a = SampleReader.values(first, ec, true);
    List<EvalResult> b = SampleReader.values(second, ec, true);
    for (int i = 0; i < Math.max(a.size(), b.size()); i++) {
      EvalResult x = i < a.size() ? a.get(i) : null;
      EvalResult y = i < b.size() ? b.get(i) : null;
      if (x instanceof ErrorResult) throw new EvalException((ErrorResult) x);
      if (y instanceof ErrorResult) throw new EvalException((ErrorResult) y);
      boolean xNumber = x instanceof NumberResult;
      boolean yNumber = y instanceof NumberResult;
      if (xNumber && (yNumber || y == null)) firstOut.add(((NumberResult) x).getNumber());
      if (yNumber && (xNumber || x == null)) secondOut.add(((NumberResult) y).getNumber());
    }
  }
}
