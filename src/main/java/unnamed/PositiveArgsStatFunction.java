/*
 * Returns Distributions.positiveArgsStat for three numbers. The first and third must be greater
 * than 0, and the second is unchecked.
 */
package unnamed;

public final class PositiveArgsStatFunction extends FixedFunction {
  @Override public EvalResult evaluate(
      byte data, EvalResult[] args, CellContext ec) {
    if (args.length != 3) return ErrorResult.WRONG_ARG_COUNT;

    try {
      double outValue;
      double x = ArgumentCoercion.toNumber(args[0], ec);
      if (!(x <= 0)) {
        // These are read only after the first passes, so a bad first argument yields
        // INVALID_NUMBER even if they would fail to convert.
        double a = ArgumentCoercion.toNumber(args[1], ec);
        double b = ArgumentCoercion.toNumber(args[2], ec);
        if (!(b <= 0)) {
          outValue = Distributions.positiveArgsStat(x, a, b);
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
