package unnamed;

/**
 * What the spreadsheet's document loader reports while it opens a file. requestPassword is asked
 * on the loading thread and may block it until the user answers.
 */
public interface DocumentLoadCallback {
	/** The book's structure is read and its sheets can be shown. */
	void onBookOpened(SheetBook book);

	/** The whole book is loaded. */
	void onBookLoaded(SheetBook book);

	/** Loading failed, for example with WrongPasswordException or UnsupportedEncryptionException. */
	void onLoadError(Throwable error);

	/** The loader was told to stop before the book was loaded. */
	void onCloseRequested();

	/** The password of an encrypted file. */
	String requestPassword();
}
