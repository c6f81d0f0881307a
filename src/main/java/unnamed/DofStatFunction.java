/*
 * Checks three numeric arguments and returns Distributions.dofStat as a number, or an error
 * result. The first must be at least 0 and the second at least 1, and both go through
 * NumberUtil.truncate. The third must lie in [0, 1] and is passed as given.
 */
package unnamed;

public final class DofStatFunction extends FixedFunction {
  @Override public EvalResult evaluate(
      byte data, EvalResult[] args, CellContext ec) {
    if (args.length != 3) return ErrorResult.WRONG_ARG_COUNT;

    try {
      double xx = ArgumentCoercion.toNumber(args[0], ec);
      double outValue;
      // Negated comparisons let a NaN pass each range check, leaving it to the distribution call
      // and checkResult; later arguments are read only once earlier ones pass.
      if (!(xx < 0)) {
        double x = NumberUtil.truncate(xx);
        double yy = ArgumentCoercion.toNumber(args[1], ec);
        if (!(yy < 1)) {
          double y = NumberUtil.truncate(yy);
          double zz = ArgumentCoercion.toNumber(args[2], ec);
          if (!(zz < 0) && !(zz > 1)) {
            outValue = Distributions.dofStat(x, y, zz);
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
