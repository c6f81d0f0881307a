package unnamed;

/**
 * An edit that would change only part of an array formula's block.
 */
public class ArrayFormulaException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public ArrayFormulaException() {
	}

	public ArrayFormulaException(String message) {
		super(message);
	}
}
