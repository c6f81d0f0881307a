package unnamed;

/**
 * A paste or move whose range runs past the sheet's last row or column, or is not a proper block.
 */
public class InvalidRangeException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public InvalidRangeException() {
	}

	public InvalidRangeException(String message) {
		super(message);
	}
}
