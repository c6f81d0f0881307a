package unnamed;

/**
 * The sheet's protection does not allow the change.
 */
public class ProtectedSheetException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public ProtectedSheetException() {
	}

	public ProtectedSheetException(String message) {
		super(message);
	}
}
