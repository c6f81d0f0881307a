package unnamed;

/**
 * A part of a workbook's package could not be made, found or read.
 */
public class PackageException extends Exception {
	private static final long serialVersionUID = 1L;

	public PackageException(String message) {
		super(message);
	}

	public PackageException(String message, Throwable cause) {
		super(message, cause);
	}

	public PackageException(Throwable cause) {
		super(cause);
	}
}
