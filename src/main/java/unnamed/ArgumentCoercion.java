package unnamed;

/** Turns the arguments of worksheet functions into numbers and checks their results. */
public final class ArgumentCoercion {
  private ArgumentCoercion() {
  }

  /**
   * The number an argument stands for: a reference gives its cell's value, a blank or left-out
   * argument 0, a boolean 0 or 1, numeric text its number; other text gives VALUE_ERROR and an
   * error value itself.
   */
  public static double toNumber(EvalResult arg, CellContext ec) throws EvalException {
    if (arg == MissingValue.INSTANCE) return 0;
    try {
      return Evaluator.number(ec.evaluator.single(arg, ec));
    } catch (Evaluator.EvalError e) {
      throw new EvalException(e.error);
    }
  }

  /** A result that is not a finite number gives INVALID_NUMBER. */
  public static void checkResult(double result) throws EvalException {
    if (Double.isNaN(result) || Double.isInfinite(result))
      throw new EvalException(ErrorResult.INVALID_NUMBER);
  }
}
