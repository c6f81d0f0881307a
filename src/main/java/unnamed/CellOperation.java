package unnamed;

/**
 * Enters text into one cell: a number, TRUE or FALSE, "=..." a formula, anything else text.
 */
public final class CellOperation extends GridOperation {
	private final int row;
	private final int col;
	private final String text;
	private CellRecord previous;

	public CellOperation(Sheet sheet, int row, int col, String text) {
		super(sheet);
		this.row = row;
		this.col = col;
		this.text = text;
	}

	@Override
	public void prepare() {
		previous = sheet.getCellRecord(row, col);
	}

	@Override
	public void apply() {
		sheet.setCellText(row, col, text, true, true);
	}

	@Override
	public void undo() {
		sheet.writeCell(row, col, previous);
		sheet.refreshCell(row, col);
	}
}
