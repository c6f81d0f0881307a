package unnamed;

import android.graphics.Rect;

import cn.norvavio.moffice.spreadsheet.ActivityRef;
import cn.norvavio.moffice.spreadsheet.control.grid.shell.EvBaseView;

/**
 * Moves the active cell of the open book's current sheet and scrolls the grid to a block. The
 * grid is taken to show rows of 20 and columns of 64 density-independent pixels at its zoom;
 * hidden rows take no room.
 */
public final class CellSelectionController {
	public enum Alignment {
		TOP_LEFT, CENTER
	}

	private static final int ROW_HEIGHT_DP = 20;
	private static final int COLUMN_WIDTH_DP = 64;

	private CellSelectHandler.CellSelectListener cellSelectListener;

	/** Told of each cell that a move makes the active cell. */
	public void setCellSelectListener(CellSelectHandler.CellSelectListener listener) {
		cellSelectListener = listener;
	}

	private static Sheet currentSheet() {
		SheetBook book = DocumentRegistry.getInstance().getBooks().getBook(0);
		return book.getSheet(book.getCursorPosition());
	}

	/** One row down from the active cell, which becomes the selection (Enter). */
	public void moveToNextRow() {
		Sheet sheet = currentSheet();
		SelectionState selection = sheet.getSelection();
		moveTo(sheet, Math.min(CellRange.MAX_ROW, selection.getActiveRow() + 1), selection.getActiveColumn());
	}

	/**
	 * One column right (Tab). Within a selected block of more than one cell, the active cell
	 * moves inside it, on to the next row at its right edge, when withinSelection.
	 */
	public void moveToNextColumn(boolean withinSelection) {
		Sheet sheet = currentSheet();
		SelectionState selection = sheet.getSelection();
		CellRange area = selection.getSelectedArea();
		int row = selection.getActiveRow();
		int col = selection.getActiveColumn();
		if (withinSelection && (area.width() > 1 || area.height() > 1) && area.contains(row, col)) {
			col++;
			if (col > area.getLastColumn()) {
				col = area.getFirstColumn();
				row = row >= area.getLastRow() ? area.getFirstRow() : row + 1;
			}
			sheet.setSelection(area, row, col);
			ensureVisible(sheet, row, col);
			return;
		}
		moveTo(sheet, row, Math.min(CellRange.MAX_COL, col + 1));
	}

	/** The given cell becomes the active cell and the selection (a tap on the grid). */
	public void moveTo(int row, int col) {
		moveTo(currentSheet(), Math.min(CellRange.MAX_ROW, row), Math.min(CellRange.MAX_COL, col));
	}

	private void moveTo(Sheet sheet, int row, int col) {
		sheet.setSelection(new CellRange(row, col, row, col), row, col);
		ensureVisible(sheet, row, col);
	}

	void ensureVisible(Sheet sheet, int row, int col) {
		if (cellSelectListener != null) {
			cellSelectListener.onCellSelected(sheet, row, col);
		}
		CellRange cell = new CellRange(row, col, row, col);
		if (!isRangeVisible(cell)) {
			scrollToRange(cell, Alignment.TOP_LEFT);
		} else if (ActivityRef.viewer != null) {
			ActivityRef.viewer.refresh();
		}
	}

	/** Rows and columns the grid shows; a grid not laid out yet counts as one cell. */
	private static int[] visibleCells() {
		EvBaseView viewer = ActivityRef.viewer;
		if (viewer == null || viewer.getHeight() == 0) {
			return new int[] {1, 1};
		}
		float scale = viewer.getResources().getDisplayMetrics().density * viewer.getZoom();
		return new int[] {Math.max(1, (int) (viewer.getHeight() / (ROW_HEIGHT_DP * scale))),
				Math.max(1, (int) (viewer.getWidth() / (COLUMN_WIDTH_DP * scale)))};
	}

	/** The cell's rectangle in the grid's pixels, as the grid draws it from its first shown cell. */
	public static Rect cellRect(Sheet sheet, int row, int col) {
		EvBaseView viewer = ActivityRef.viewer;
		float scale = viewer.getResources().getDisplayMetrics().density * viewer.getZoom();
		int left = (int) ((col - sheet.getTopLeftCol()) * COLUMN_WIDTH_DP * scale);
		int top = (int) (EvBaseView.shownRowsBetween(sheet, sheet.getTopLeftRow(), row) * ROW_HEIGHT_DP * scale);
		return new Rect(left, top, left + (int) (COLUMN_WIDTH_DP * scale), top + (int) (ROW_HEIGHT_DP * scale));
	}

	/** True when the block's top left cell lies within the rows and columns the grid shows. */
	public boolean isRangeVisible(CellRange range) {
		Sheet sheet = currentSheet();
		int[] visible = visibleCells();
		int top = sheet.getTopLeftRow();
		int left = sheet.getTopLeftCol();
		return range.getFirstRow() >= top && EvBaseView.shownRowsBetween(sheet, top, range.getFirstRow()) < visible[0]
				&& range.getFirstColumn() >= left && range.getFirstColumn() < left + visible[1];
	}

	/** Scrolls so that the block's top left cell is the grid's first cell, or in its middle. */
	public void scrollToRange(CellRange range, Alignment alignment) {
		Sheet sheet = currentSheet();
		int row = range.getFirstRow();
		int col = range.getFirstColumn();
		if (alignment == Alignment.CENTER) {
			int[] visible = visibleCells();
			row = EvBaseView.shownRow(sheet, row, -visible[0] / 2);
			col -= visible[1] / 2;
		}
		sheet.setTopLeftRow(Math.max(0, row));
		sheet.setTopLeftCol(Math.max(0, col));
		if (ActivityRef.viewer != null) {
			ActivityRef.viewer.refresh();
		}
	}
}
