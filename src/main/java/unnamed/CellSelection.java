package unnamed;

/**
 * A grid's selected block, with the size of the sheet it lies in, so that a selection of whole
 * rows (all columns) or whole columns (all rows) shows as one.
 */
public final class CellSelection implements SelectionInfo {
	private int firstRow;
	private int lastRow;
	private int firstColumn;
	private int lastColumn;
	private int rowCount;
	private int columnCount;

	@Override
	public int getStartRow() {
		return firstRow;
	}

	@Override
	public int getEndRow() {
		return lastRow;
	}

	@Override
	public int getFirstRow() {
		return firstRow;
	}

	@Override
	public int getLastRow() {
		return lastRow;
	}

	@Override
	public int getFirstColumn() {
		return firstColumn;
	}

	@Override
	public int getLastColumn() {
		return lastColumn;
	}

	public int getRowCount() {
		return rowCount;
	}

	public int getColumnCount() {
		return columnCount;
	}

	@Override
	public void setFirstRow(int row) {
		firstRow = row;
	}

	@Override
	public void setLastRow(int row) {
		lastRow = row;
	}

	@Override
	public void setFirstColumn(int col) {
		firstColumn = col;
	}

	@Override
	public void setLastColumn(int col) {
		lastColumn = col;
	}

	@Override
	public void setRowCount(int count) {
		rowCount = count;
	}

	@Override
	public void setColumnCount(int count) {
		columnCount = count;
	}
}
