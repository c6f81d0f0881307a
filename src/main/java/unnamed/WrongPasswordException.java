package unnamed;

import java.io.IOException;

/**
 * The password given does not open the encrypted workbook.
 */
public class WrongPasswordException extends IOException {
	private static final long serialVersionUID = 1L;

	public WrongPasswordException() {
	}

	public WrongPasswordException(String message) {
		super(message);
	}
}
