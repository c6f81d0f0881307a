/*
 * Clears a block as an undoable step. prepare keeps the block's cell records, apply blanks the
 * text of the cells that exist, and undo writes the kept records back from the block's top-left
 * corner. prepare must run before apply.
 */
package unnamed;

/**
 * Clears the contents of a block of cells, keeping their formats.
 */
public final class RangeOperation extends GridOperation {
	private final CellRange range;
	private CellRecord[][] previous;

	public RangeOperation(Sheet sheet, CellRange range) {
		super(sheet);
		// Copied so that later changes to the caller's range don't move the block this step clears
		// or restores.
		this.range = new CellRange(range);
	}

	@Override
	public void prepare() {
		previous = readBlock(sheet, range.getFirstRow(), range.getLastRow(), range.getFirstColumn(), range.getLastColumn());
	}

	@Override
	public void apply() {
		for (int row = range.getFirstRow(); row <= range.getLastRow(); row++) {
			for (int col = range.getFirstColumn(); col <= range.getLastColumn(); col++) {
				// Only existing cells are touched, so clearing an empty area makes no new cells.
				if (sheet.hasCell(row, col)) {
					sheet.setCellText(row, col, "", false, false);
				}
			}
		}
		sheet.refreshCell(range.getFirstRow(), range.getFirstColumn());
	}

	@Override
	public void undo() {
		writeBlock(sheet, range.getFirstRow(), range.getFirstColumn(), previous);
		sheet.refreshCell(range.getFirstRow(), range.getFirstColumn());
	}
}
