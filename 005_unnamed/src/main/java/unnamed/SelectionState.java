package unnamed;

/**
 * A sheet's selection: the selected block and the active cell inside it. save keeps a copy that
 * restore brings back, for modes such as search that move the selection for a while.
 */
public final class SelectionState {
	private final CellRange selectedArea = new CellRange(0, 0, 0, 0);
	private int activeRow;
	private int activeCol;
	private SelectionState saved;

	public CellRange getSelectedArea() {
		return selectedArea;
	}

	public CellRange getSelectionRange() {
		return selectedArea;
	}

	public int getActiveRow() {
		return activeRow;
	}

	public int getActiveCol() {
		return activeCol;
	}

	public int getActiveColumn() {
		return activeCol;
	}

	/** Selects the block with the active cell at the given position. */
	public void set(CellRange area, int row, int col) {
		selectedArea.set(area);
		activeRow = row;
		activeCol = col;
	}

	/** The selection a sheet view of a file gives: the range that holds the active cell, and that cell. */
	public static SelectionState from(SelectionRanges ranges) {
		CellRect area = ranges.getActiveRange();
		SelectionState selection = new SelectionState();
		selection.set(new CellRange(area.getFirstRow(), area.getFirstCol(), area.getLastRow(), area.getLastCol()),
				ranges.getActiveRow(), ranges.getActiveColumn());
		return selection;
	}

	public void save() {
		saved = new SelectionState();
		saved.set(selectedArea, activeRow, activeCol);
	}

	public void restore() {
		if (saved != null) set(saved.selectedArea, saved.activeRow, saved.activeCol);
	}
}
