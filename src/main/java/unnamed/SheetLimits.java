package unnamed;

/**
 * A sheet's bounds in a workbook version (see ExcelVersion): its row and column counts and its
 * last row and column.
 */
public final class SheetLimits {
	public static final SheetLimits EXCEL97 = new SheetLimits(ExcelVersion.EXCEL97);

	private final ExcelVersion version;

	private SheetLimits(ExcelVersion version) {
		this.version = version;
	}

	public int getMaxRows() {
		return version.getMaxRows();
	}

	public int getColumnCount() {
		return version.getMaxCols();
	}

	public int getLastRow() {
		return version.getMaxRows() - 1;
	}

	public int getLastColumn() {
		return version.getMaxCols() - 1;
	}

	/** True for a row that stands on an Excel 97 sheet. */
	public static boolean isValidRow(int row) {
		return row >= 0 && row <= EXCEL97.getLastRow();
	}

	public static boolean isValidCol(int col) {
		return col >= 0 && col <= EXCEL97.getLastColumn();
	}
}
