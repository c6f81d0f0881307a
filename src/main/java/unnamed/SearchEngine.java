package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.Locale;

import jp.velberia.officekdrive.spreadsheet.view.GridView;

/**
 * Finds text in the open workbook's shown sheet: cell by cell along the rows from the cell after
 * the start (before it, going backwards), round to the start again, inside the block searched (the
 * cells the sheet has, when the block is a single cell). A cell matches when its shown text holds
 * the text, case aside. The cell found is selected in the grid.
 */
public final class SearchEngine {
	private static SearchEngine instance;

	public static synchronized SearchEngine getInstance() {
		if (instance == null) {
			instance = new SearchEngine();
		}
		return instance;
	}

	/** True when a cell was found; false when none matches or the search was cancelled. */
	public boolean search(SearchParams params, CellRange range) {
		final GridView view = WorkbookManager.getInstance().getGridView();
		Sheet sheet = view == null ? null : view.getSheet();
		if (sheet == null || params.text == null || params.text.length() == 0) {
			return false;
		}
		CellRange cells = sheet.getBounds();
		CellRange area = range;
		if (range.getFirstRow() == range.getLastRow() && range.getFirstColumn() == range.getLastColumn()) {
			area = new CellRange(0, 0, cells.getLastRow(), cells.getLastColumn());
		}
		int firstRow = area.getFirstRow();
		int lastRow = Math.min(area.getLastRow(), cells.getLastRow());
		int firstCol = area.getFirstColumn();
		int lastCol = Math.min(area.getLastColumn(), cells.getLastColumn());
		if (firstRow > lastRow || firstCol > lastCol) {
			return false;
		}
		int width = lastCol - firstCol + 1;
		long count = (long) (lastRow - firstRow + 1) * width;
		int startRow = Math.max(firstRow, Math.min(params.start.row, lastRow));
		int startCol = Math.max(firstCol, Math.min(params.start.col, lastCol));
		long start = (long) (startRow - firstRow) * width + (startCol - firstCol);
		String wanted = params.text.toLowerCase(Locale.getDefault());
		for (long step = 1; step <= count; step++) {
			if (params.cancelled) {
				return false;
			}
			long index = ((params.forward ? start + step : start - step) % count + count) % count;
			final int row = firstRow + (int) (index / width);
			final int col = firstCol + (int) (index % width);
			if (sheet.getCellText(row, col).toLowerCase(Locale.getDefault()).contains(wanted)) {
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						view.moveActiveCell(row, col);
					}
				});
				return true;
			}
		}
		return false;
	}
}
