package unnamed;

/** Whether the formula bar may open a cell for editing. */
public final class CellEditChecker {
	private CellEditChecker() {
	}

	/**
	 * False for a cell that a merged block covers but does not start at: its text is the block's
	 * top left cell's, which is the one to edit.
	 */
	public static boolean canEdit(Sheet sheet, int row, int col) {
		CellRange merged = sheet.getMergedRange(row, col);
		return merged == null || merged.startsAt(row, col);
	}
}
