package unnamed;

import java.io.IOException;

/**
 * An opened workbook as the jp spreadsheet screen sees it: the program's own book (SheetBook, read
 * by BookManager through the xls and xlsx readers), its sheets by index and name, the active
 * sheet, and its save in the format that the file name gives.
 */
public final class SpreadsheetBook implements Workbook {
	/** getSheetType's kind of an ordinary worksheet; 2 is a chart sheet. */
	public static final int WORKSHEET = 0;
	public static final int CHART_SHEET = 2;

	private final SheetBook book;

	public SpreadsheetBook(SheetBook book) {
		this.book = book;
	}

	public SheetBook getBook() {
		return book;
	}

	@Override
	public Sheet getSheet(int index) {
		return book.getSheet(index);
	}

	@Override
	public int indexOf(Sheet sheet) {
		return book.indexOfSheet(sheet);
	}

	public int getSheetCount() {
		return book.getSheetCount();
	}

	public String getSheetName(int index) {
		return book.getSheet(index).name();
	}

	/**
	 * The program's readers keep a chart sheet as an empty worksheet, so every sheet of a book they
	 * read is a worksheet.
	 */
	public int getSheetType(int index) {
		return WORKSHEET;
	}

	public int getActiveSheetIndex() {
		return book.getActiveSheetIndex();
	}

	public Sheet getActiveSheet() {
		return book.getActiveSheet();
	}

	public void setActiveSheet(int index) {
		book.setCursorIndex(index);
	}

	/** Appends a sheet of that name after the last one. */
	public void addSheet(String name) {
		book.addNamedSheet(name);
	}

	public boolean isDirty() {
		return book.isDirty();
	}

	/** Writes the book to path: as xlsx when the name ends so, else as xls. */
	public void save(String path) throws IOException {
		int format = path.toLowerCase().endsWith(".xlsx") ? 1 : 0;
		book.saveTo(path, format);
	}
}
