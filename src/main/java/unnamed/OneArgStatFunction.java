/*
 * Coerces its single argument to a number, applies Distributions.oneArgStat and returns the
 * result, or the error carried by an EvalException.
 */
package unnamed;

public final class OneArgStatFunction extends FixedFunction {
  @Override public EvalResult evaluate(
      byte data, EvalResult[] args, CellContext ec) {
    if (args.length != 1) return ErrorResult.WRONG_ARG_COUNT;

    try {
      double outValue = Distributions.oneArgStat(ArgumentCoercion.toNumber(args[0], ec));
      ArgumentCoercion.checkResult(outValue);
      return new NumberResult(outValue);
    } catch (EvalException ex) {
      return ex.getError();
    }
  }
}
