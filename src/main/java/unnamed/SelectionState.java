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
	/** The pane the selection is in, as the file's selection gave it. */
	private byte pane = PaneType.TOP_LEFT;
	/** How many bytes readByte has given of the stored selection: a reserved 0, then the pane. */
	private int readPosition;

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
		selection.pane = ranges.getPane();
		return selection;
	}

	public void save() {
		saved = new SelectionState();
		saved.set(selectedArea, activeRow, activeCol);
	}

	public void restore() {
		if (saved != null) set(saved.selectedArea, saved.activeRow, saved.activeCol);
	}

	/** The selected block as a list of ranges, for a writer. */
	public SelectionRanges getRanges() {
		SelectionRanges ranges = new SelectionRanges(activeRow, activeCol);
		java.util.List<CellRect> list = new java.util.ArrayList<CellRect>();
		list.add(new CellRect(selectedArea.firstCell.row, selectedArea.lastCell.row, selectedArea.firstCell.col, selectedArea.lastCell.col));
		ranges.setRanges(list);
		ranges.setPane(pane);
		return ranges;
	}

	/** The next byte of the stored selection: a reserved 0, then the pane; it starts over after the pane. */
	public byte readByte() {
		return readPosition++ % 2 == 0 ? 0 : pane;
	}
}
