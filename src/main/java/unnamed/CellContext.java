package unnamed;

/**
 * Where a formula is evaluated: the workbook, the position of its sheet among the workbook's
 * sheets, and its cell.
 */
public final class CellContext {
	final Evaluator evaluator;
	final WorkbookSource source;
	final int sheetIndex;
	final int row;
	final int col;

	public CellContext(Evaluator evaluator, WorkbookSource source, int sheetIndex, int row, int col) {
		this.evaluator = evaluator;
		this.source = source;
		this.sheetIndex = sheetIndex;
		this.row = row;
		this.col = col;
	}

	public int getSheetIndex() {
		return sheetIndex;
	}

	public int getRow() {
		return row;
	}

	public int getCol() {
		return col;
	}
}
