package unnamed;

/**
 * An insert that would push cells with content past the sheet's last row or column.
 */
public class DataOverflowException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public DataOverflowException() {
	}

	public DataOverflowException(String message) {
		super(message);
	}
}
