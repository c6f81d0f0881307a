package unnamed;

/**
 * The workbook and sheet that an extern sheet of another workbook names. As an extern name its
 * formula is the workbook's path, which tells recalculation to leave such references alone.
 */
public final class RangeInfo implements WorkbookSource.ExternName {
	private final String bookName;
	private final String sheetName;

	public RangeInfo(String bookName, String sheetName) {
		this.bookName = bookName;
		this.sheetName = sheetName;
	}

	public String getBookName() {
		return bookName;
	}

	public String getSheetName() {
		return sheetName;
	}

	@Override
	public String getFormula() {
		return bookName;
	}
}
