package unnamed;

/**
 * Hears a book that the workbook service opens: the start and end of the load and the book once
 * read; as a PasswordProvider it gives the password of an encrypted book.
 */
public interface BookCallback extends PasswordProvider {
	void onStart();

	void onOpened(SheetBook book);

	void onFinish();
}
