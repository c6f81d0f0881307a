package unnamed;

import jp.velberia.officekdrive.spreadsheet.view.GridView;

/**
 * Keeps a pane's selection on its sheet: a selected block grows to whole rows or whole columns
 * when asked and to the merged areas it cuts, goes to the sheet, and is told to the listener.
 * The active cell is where a selection by touch starts.
 */
public final class SelectionTracker {

	public interface Listener {
		void onRangeChanged(CellRange range);
	}

	private final GridView gridView;
	private final Listener listener;
	private Sheet sheet;
	private int activeRow;
	private int activeCol;

	public SelectionTracker(GridView gridView, Listener listener) {
		this.gridView = gridView;
		this.listener = listener;
	}

	/** Takes the sheet's own selection as the pane's. */
	public void setSheet(Sheet sheet) {
		this.sheet = sheet;
		CellRange range = sheet.getSelectionRange();
		CellPosition active = sheet.getActiveCell();
		activeRow = active.row;
		activeCol = active.col;
		listener.onRangeChanged(new CellRange(range));
	}

	public void setActiveCell(int row, int col) {
		activeRow = row;
		activeCol = col;
	}

	public int getActiveRow() {
		return activeRow;
	}

	public int getActiveColumn() {
		return activeCol;
	}

	/**
	 * Selects the block: all its rows' columns when wholeRows is set, all its columns' rows when
	 * wholeColumns is; a merged area it cuts is taken whole.
	 */
	public void select(CellRange range, boolean wholeRows, boolean wholeColumns) {
		int firstRow = range.getFirstRow();
		int lastRow = range.getLastRow();
		int firstCol = range.getFirstColumn();
		int lastCol = range.getLastColumn();
		if (wholeRows) {
			firstCol = 0;
			lastCol = GridView.maxColumns - 1;
		}
		if (wholeColumns) {
			firstRow = 0;
			lastRow = GridView.maxRows - 1;
		}
		if (!wholeRows && !wholeColumns && sheet != null) {
			// grow until no merged area sticks out: every cell on the block's edge is checked
			boolean grown = true;
			while (grown) {
				grown = false;
				int top = firstRow, bottom = lastRow, left = firstCol, right = lastCol;
				for (int r = top; r <= bottom; r++) {
					int step = (r == top || r == bottom) ? 1 : Math.max(1, right - left);
					for (int c = left; c <= right; c += step) {
						CellRange merged = sheet.getMergedRange(r, c);
						if (merged != null && (merged.getFirstRow() < firstRow || merged.getLastRow() > lastRow
								|| merged.getFirstColumn() < firstCol || merged.getLastColumn() > lastCol)) {
							firstRow = Math.min(firstRow, merged.getFirstRow());
							lastRow = Math.max(lastRow, merged.getLastRow());
							firstCol = Math.min(firstCol, merged.getFirstColumn());
							lastCol = Math.max(lastCol, merged.getLastColumn());
							grown = true;
						}
					}
				}
			}
		}
		CellRange selected = new CellRange(firstRow, firstCol, lastRow, lastCol);
		if (!selected.contains(activeRow, activeCol)) {
			activeRow = firstRow;
			activeCol = firstCol;
		}
		if (sheet != null) {
			sheet.setSelection(selected, activeRow, activeCol);
		}
		listener.onRangeChanged(selected);
	}

	/** Selects the cell under the view point, the active cell from now on; false off the cells. */
	public boolean selectAt(int x, int y) {
		CellHit hit = gridView.findCellAt(x, y);
		if (hit == null) {
			return false;
		}
		activeRow = hit.row;
		activeCol = hit.col;
		select(new CellRange(hit.row, hit.col, hit.row, hit.col), false, false);
		return true;
	}
}
