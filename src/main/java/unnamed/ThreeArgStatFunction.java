/*
 * Passes three coerced numbers to Distributions.threeArgStat with no range checks; failures
 * surface as the error held by the EvalException.
 */
package unnamed;

public final class ThreeArgStatFunction extends FixedFunction {
  @Override public EvalResult evaluate(
      byte data, EvalResult[] args, CellContext ec) {
    if (args.length != 3) return ErrorResult.WRONG_ARG_COUNT;

    try {
      double outValue = Distributions.threeArgStat(
        ArgumentCoercion.toNumber(args[0], ec),
        ArgumentCoercion.toNumber(args[1], ec),
        ArgumentCoercion.toNumber(args[2], ec));
      ArgumentCoercion.checkResult(outValue);
      return new NumberResult(outValue);
    } catch (EvalException ex) {
      return ex.getError();
    }
  }
}
