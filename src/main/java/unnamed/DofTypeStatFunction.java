/*
 * Checks three arguments and returns Distributions.dofTypeStat as a number. The first must be at
 * least 0 and is used as given, and the second must be at least 1 and is truncated. The third is
 * rounded and must then equal 1 or 2.
 */
package unnamed;

public final class DofTypeStatFunction extends FixedFunction {
  @Override public EvalResult evaluate(
      byte data, EvalResult[] args, CellContext ec) {
    if (args.length != 3) return ErrorResult.WRONG_ARG_COUNT;

    try {
      double xx = ArgumentCoercion.toNumber(args[0], ec);
      double outValue;
      if (!(xx < 0)) {
        double yy = ArgumentCoercion.toNumber(args[1], ec);
        if (!(yy < 1)) {
          double y = NumberUtil.truncate(yy);
          double zz = ArgumentCoercion.toNumber(args[2], ec);
          // The check runs on the rounded value, so the third argument need not be a whole number.
          double z = NumberUtil.round(zz);
          if (z == 1 || z == 2) {
            outValue = Distributions.dofTypeStat(xx, y, z);
            ArgumentCoercion.checkResult(outValue);
          } else {
            return ErrorResult.INVALID_NUMBER;
          }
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
