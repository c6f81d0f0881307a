package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A selection as a sheet view of the file gives it: its pane, its ranges, which range holds the
 * active cell, and the active cell. SelectionState.from turns it into the sheet's selection.
 */
public final class SelectionRanges {
	private byte pane = PaneType.TOP_LEFT;
	private final ArrayList<CellRect> ranges = new ArrayList<CellRect>();
	private short activeRangeIndex;
	private int activeRow;
	private short activeColumn;

	public SelectionRanges(int row, int column) {
		this.activeRow = row;
		this.activeColumn = (short) column;
	}

	public void setPane(byte pane) {
		this.pane = pane;
	}

	/** Keeps a copy: the reader clears and refills its own list for the next selection. */
	public void setRanges(List<CellRect> ranges) {
		this.ranges.clear();
		this.ranges.addAll(ranges);
	}

	public void setActiveRangeIndex(short index) {
		this.activeRangeIndex = index;
	}

	public void setActiveRow(int row) {
		this.activeRow = row;
	}

	public void setActiveColumn(short column) {
		this.activeColumn = column;
	}

	/** The range that holds the active cell; the active cell alone when there are no ranges. */
	public CellRect getActiveRange() {
		return ranges.isEmpty() || activeRangeIndex >= ranges.size() ? new CellRect(activeRow, activeRow, activeColumn, activeColumn)
				: ranges.get(activeRangeIndex);
	}

	public int getActiveRow() {
		return activeRow;
	}

	public int getActiveColumn() {
		return activeColumn;
	}

	public int getCount() {
		return ranges.size();
	}

	/** Copies the range at the index into rect. */
	public void getRange(int index, CellRect rect) {
		CellRect range = ranges.get(index);
		rect.set(range.getFirstRow(), range.getLastRow(), range.getFirstCol(), range.getLastCol());
	}

	public byte getPane() {
		return pane;
	}
}
