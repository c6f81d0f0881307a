package unnamed;

/**
 * Values of one row of another workbook's sheet, kept from the last time it was read: from column
 * firstColumn to lastColumn, each a Double, String, Boolean, an Integer error code, or null.
 */
public final class CachedRow {
	private final int rowIndex;
	private final int firstColumn;
	private final Object[] values;

	public CachedRow(int rowIndex, int firstColumn, Object[] values) {
		this.rowIndex = rowIndex;
		this.firstColumn = firstColumn;
		this.values = values;
	}

	public int getRowIndex() {
		return rowIndex;
	}

	public int getFirstColumn() {
		return firstColumn;
	}

	public int getLastColumn() {
		return firstColumn + values.length - 1;
	}

	public Object getValueAt(int column) {
		return values[column - firstColumn];
	}
}
