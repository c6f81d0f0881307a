package unnamed;

/**
 * A paste or move whose target cannot take the cells (protected, or only partly holding a merged block).
 */
public class InvalidTargetException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public InvalidTargetException() {
	}

	public InvalidTargetException(String message) {
		super(message);
	}
}
