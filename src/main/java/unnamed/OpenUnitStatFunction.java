/*
 * Checks that its single numeric argument lies in the open unit interval, passes it to
 * Distributions.openUnitStat, and returns the checked result or an error value.
 */
package unnamed;

public final class OpenUnitStatFunction extends FixedFunction {
  @Override public EvalResult evaluate(
      byte data, EvalResult[] args, CellContext ec) {
    if (args.length != 1) return ErrorResult.WRONG_ARG_COUNT;

    try {
      double outValue;
      double x = ArgumentCoercion.toNumber(args[0], ec);
      // x must lie strictly between 0 and 1, so both 0 and 1 give INVALID_NUMBER.
      if (!(x <= 0) && !(x >= 1)) {
        // NaN passes both negated tests and reaches openUnitStat, so only checkResult screens that
        // case.
        outValue = Distributions.openUnitStat(x);
      } else {
        return ErrorResult.INVALID_NUMBER;
      }
      ArgumentCoercion.checkResult(outValue);
      return new NumberResult(outValue);
    } catch (EvalException ex) {
      return ex.getError();
    }
  }
}
