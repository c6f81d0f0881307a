package unnamed;

/** Reads the logical arguments of worksheet functions. */
public final class Booleans {
  private Booleans() {
  }

  /** The single value an argument stands for; a reference gives its cell's value. */
  public static EvalResult resolve(EvalResult arg, CellContext ec) throws EvalException {
    try {
      return ec.evaluator.single(arg, ec);
    } catch (Evaluator.EvalError e) {
      throw new EvalException(e.error);
    }
  }

  /**
   * A boolean gives itself, a number whether it is not 0, a blank or missing argument null. Text
   * gives VALUE_ERROR unless readText lets "TRUE" and "FALSE" through; an error value is thrown.
   */
  public static Boolean toBoolean(EvalResult value, boolean readText) throws EvalException {
    if (value instanceof BooleanResult) return ((BooleanResult) value).getBool();
    if (value instanceof NumberResult) return ((NumberResult) value).getNumber() != 0;
    if (value instanceof ErrorResult) throw new EvalException((ErrorResult) value);
    if (value instanceof StringResult) {
      String text = ((StringResult) value).getText();
      if (readText && text.equalsIgnoreCase("TRUE")) return Boolean.TRUE;
      if (readText && text.equalsIgnoreCase("FALSE")) return Boolean.FALSE;
      throw new EvalException(ErrorResult.VALUE_ERROR);
    }
    return null;
  }
}
