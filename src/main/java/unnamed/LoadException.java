package unnamed;

import java.io.IOException;

/**
 * The workbook could not be opened.
 */
public class LoadException extends IOException {
	private static final long serialVersionUID = 1L;

	public LoadException() {
	}

	public LoadException(String message) {
		super(message);
	}
}
