/*
 * Reads three numbers and a flag, rejects a third number that is zero or negative, and returns
 * Distributions.fourArgStat as a number or the error met.
 */
package unnamed;

public final class FourArgStatFunction extends FixedFunction {
  @Override public EvalResult evaluate(
      byte data, EvalResult[] args, CellContext ec) {
    if (args.length != 4) return ErrorResult.WRONG_ARG_COUNT;

    try {
      double x = ArgumentCoercion.toNumber(args[0], ec);
      double a = ArgumentCoercion.toNumber(args[1], ec);
      double b = ArgumentCoercion.toNumber(args[2], ec);
      double outValue;
      if (!(b <= 0)) {
        // The fourth argument is resolved and converted to a Boolean; a null conversion result is
        // passed on as false.
        Boolean cumulative = Booleans.toBoolean(
            Booleans.resolve(args[3], ec), false);
        outValue = Distributions.fourArgStat(
            x, a, b, (cumulative != null) ? cumulative : false);
        ArgumentCoercion.checkResult(outValue);
      } else {
        return ErrorResult.INVALID_NUMBER;
      }
      return new NumberResult(outValue);
    } catch (EvalException ex) {
      return ex.getError();
    }
  }
}
