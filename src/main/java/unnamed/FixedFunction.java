package unnamed;

/** A worksheet function that takes a set number of arguments; evaluate checks the count itself. */
public abstract class FixedFunction {
  public abstract EvalResult evaluate(byte data, EvalResult[] args, CellContext ec);
}
