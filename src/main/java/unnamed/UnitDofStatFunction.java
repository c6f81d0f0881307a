/*
 * Returns Distributions.unitDofStat for a first argument in [0, 1] (used as given) and a second of
 * at least 1 (passed through NumberUtil.truncate). Other values give INVALID_NUMBER, while a NaN
 * passes both checks.
 */
package unnamed;

public final class UnitDofStatFunction extends FixedFunction {
  @Override public EvalResult evaluate(
      byte data, EvalResult[] args, CellContext ec) {
    try {
      double xx = ArgumentCoercion.toNumber(args[0], ec);
      double outValue;
      if (!(xx < 0) && !(xx > 1)) {
        double yy = ArgumentCoercion.toNumber(args[1], ec);
        if (!(yy < 1)) {
          double y = NumberUtil.truncate(yy);
          outValue = Distributions.unitDofStat(xx, y);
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
