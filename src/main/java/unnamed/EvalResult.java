package unnamed;

/**
 * A value that formula evaluation works with: a number, text, a boolean, an error, or (inside the
 * evaluator) a reference to cells.
 */
public interface EvalResult {
}
