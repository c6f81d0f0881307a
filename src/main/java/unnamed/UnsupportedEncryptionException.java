package unnamed;

import java.io.IOException;

/**
 * The workbook is encrypted in a way the spreadsheet cannot decrypt.
 */
public class UnsupportedEncryptionException extends IOException {
	private static final long serialVersionUID = 1L;

	public UnsupportedEncryptionException() {
	}

	public UnsupportedEncryptionException(String message) {
		super(message);
	}
}
