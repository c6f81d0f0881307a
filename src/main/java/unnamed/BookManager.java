package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the books opened through this manager.
 */
public class BookManager {
	List<SheetBook> books;

	private static BookManager instance;

	public static synchronized BookManager getInstance() {
		if (instance == null) {
			instance = new BookManager();
		}
		return instance;
	}

	/** The open workbooks' load stages and controllers, as the spreadsheet's modules follow them. */
	public BookContext.BookStateRegistry getApplication() {
		return BookContext.getInstance().getBookStateRegistry();
	}

	public static BookDefaults getDefaults() {
		return ResourceLoader.defaults;
	}

	public BookManager() {
		books = new ArrayList<SheetBook>();
	}

	/**
	 * Reads an xlsx file into a new book (format 1, the one XlsxWorkbookSaver writes back), or an xls one
	 * (format 0, the one WorkbookSaver writes back), and keeps it.
	 * The book is a ValidatingSheetBook, which writes and checks the file on save. It goes first: the
	 * editor that opened it reads book 0 as its own, and the books of earlier editors follow.
	 */
	public SheetBook createBook(String filePath, BookOptions options) throws IOException {
		SheetBook book = new ValidatingSheetBook(this, false);
		new WorkbookReader(book).read(filePath, options.passwordProvider);
		book.setFilePath(filePath);
		book.setFileFormat(WorkbookReader.isXls(filePath) ? 0 : 1);
		// a book starts read-only; once read whole, its cells may be edited
		book.setReadOnly(false);
		books.add(0, book);
		return book;
	}

	/** Opens a book for the workbook service; the callback hears the load and gives the password. */
	public final SheetBook openBook(String filePath, BookCallback callback) throws IOException {
		callback.onStart();
		try {
			SheetBook book = createBook(filePath, new BookOptions(callback));
			callback.onOpened(book);
			return book;
		} finally {
			callback.onFinish();
		}
	}

	public final void closeBook(SheetBook book) {
		book.close();
		books.remove(book);
	}

	/** Closes every book the service opened. */
	public final void stop() {
		closeAll();
	}

	public SheetBook newBook() throws IOException {
		return null;
	}

	/**
	 * Closes books from last to first, closing each one before it is removed from the list.
	 */
	public final void closeAll() {
		// 注意：关闭位于此处的书籍
		for (int i = books.size() - 1; i >= 0; --i) {
			final SheetBook book = books.get(i);
			book.close();
			books.remove(book);
		}
		books.clear();
	}

	public void onBookLoaded(SheetBook book) throws IOException {
		// the book's formulas go into its name registry (the book's own change log is made by its first edit)
		new ChangeLog(book).registerFormulas();
	}

	public final SheetBook getBook(int index) {
		return books.get(index);
	}
}
