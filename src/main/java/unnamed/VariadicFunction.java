package unnamed;

/** A worksheet function that takes a varying number of arguments. */
public abstract class VariadicFunction {
  public abstract EvalResult evaluate(byte data, EvalResult[] args, CellContext ec);

  protected abstract boolean acceptsArgCount(int count, EvalResult[] args, CellContext ec);
}
