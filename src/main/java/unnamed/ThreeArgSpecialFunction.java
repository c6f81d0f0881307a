/*
 * Coerces all three arguments before any check, requires the third to be greater than 0, and
 * returns Distributions.threeArgSpecial as a number or the first error met.
 */
package unnamed;

public final class ThreeArgSpecialFunction extends FixedFunction {
  @Override public EvalResult evaluate(
      byte data, EvalResult[] args, CellContext ec) {
    if (args.length != 3) return ErrorResult.WRONG_ARG_COUNT;

    try {
      double outValue;
      double x = ArgumentCoercion.toNumber(args[0], ec);
      double l = ArgumentCoercion.toNumber(args[1], ec);
      double s = ArgumentCoercion.toNumber(args[2], ec);
      if (!(s <= 0)) {
        outValue = Distributions.threeArgSpecial(x, l, s);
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
