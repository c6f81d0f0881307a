/*
 * Checked exception that offers the four usual constructors: none, a message, a cause, or a
 * message with a cause.
 */
package unnamed;

public final class CMapException extends Exception {
	private static final long serialVersionUID = 3940083558375108515L;

	public CMapException() {
		super();
	}

	public CMapException(String message) {
		super(message);
	}

	public CMapException(String message, Throwable cause) {
		super(message, cause);
	}

	public CMapException(Throwable cause) {
		super(cause);
	}
}
