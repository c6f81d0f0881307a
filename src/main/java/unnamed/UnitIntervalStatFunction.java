/*
 * Returns Distributions.unitIntervalStat when the first argument is in [0, 1] and the third is
 * greater than 0; the second is unchecked.
 */
package unnamed;

public final class UnitIntervalStatFunction extends FixedFunction {
  @Override public EvalResult evaluate(
      byte data, EvalResult[] args, CellContext ec) {
    if (args.length != 3) return ErrorResult.WRONG_ARG_COUNT;

    try {
      double outValue;
      double s = ArgumentCoercion.toNumber(args[0], ec);
      if (!(s < 0) && !(s > 1)) {
        // These are coerced only once the first argument is in range, so an out-of-range first
        // argument masks their conversion errors.
        double mu = ArgumentCoercion.toNumber(args[1], ec);
        double sigma = ArgumentCoercion.toNumber(args[2], ec);
        if (!(sigma <= 0)) {
          outValue = Distributions.unitIntervalStat(s, mu, sigma);
          ArgumentCoercion.checkResult(outValue);
        } else {
          return ErrorResult.INVALID_NUMBER;
        }
      } else {
        return ErrorResult.INVALID_NUMBER;
      }
      return new NumberResult(outValue);
    } catch (EvalException ex) {
      return ex.getError();
    }
  }
}
