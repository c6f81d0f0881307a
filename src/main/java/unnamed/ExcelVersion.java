package unnamed;

/**
 * The size of a sheet in a workbook version: the Excel 97 binary format holds 65536 rows and 256
 * columns.
 */
public enum ExcelVersion {
	EXCEL97(65536, 256);

	private final int maxRows;
	private final int maxCols;

	ExcelVersion(int maxRows, int maxCols) {
		this.maxRows = maxRows;
		this.maxCols = maxCols;
	}

	/** The number of rows a sheet holds. */
	public int getMaxRows() {
		return maxRows;
	}

	/** The number of columns a sheet holds. */
	public int getMaxCols() {
		return maxCols;
	}

	/** The index of the last row. */
	public int getLastRowIndex() {
		return maxRows - 1;
	}

	/** The index of the last column. */
	public int getLastColumnIndex() {
		return maxCols - 1;
	}
}
