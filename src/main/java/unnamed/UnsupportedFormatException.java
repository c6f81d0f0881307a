package unnamed;

import java.io.IOException;

/**
 * The file is not in a format the spreadsheet reads.
 */
public class UnsupportedFormatException extends IOException {
	private static final long serialVersionUID = 1L;

	public UnsupportedFormatException() {
	}

	public UnsupportedFormatException(String message) {
		super(message);
	}
}
