package unnamed;

/** Ends a worksheet function with an error value. */
public class EvalException extends Exception {
  private static final long serialVersionUID = 1L;
  private final ErrorResult error;

  public EvalException(ErrorResult error) {
    super(error.toString());
    this.error = error;
  }

  public ErrorResult getError() {
    return error;
  }
}
