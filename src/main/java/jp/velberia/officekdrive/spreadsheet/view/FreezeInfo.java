package jp.velberia.officekdrive.spreadsheet.view;

import unnamed.Sheet;

/**
 * A sheet's frozen panes: how many rows and columns stay in view from the frozen top row and left
 * column, and the first row and column that scroll beside them.
 */
public final class FreezeInfo {
	private final int frozenTopRow;
	private final int frozenLeftColumn;
	private final int frozenRowCount;
	private final int frozenColumnCount;
	private final int firstVisibleRow;
	private final int firstVisibleColumn;

	FreezeInfo(Sheet sheet) {
		if (sheet == null) {
			frozenTopRow = 0;
			frozenLeftColumn = 0;
			frozenRowCount = 0;
			frozenColumnCount = 0;
			firstVisibleRow = 0;
			firstVisibleColumn = 0;
		} else {
			frozenTopRow = sheet.getFrozenTopRow();
			frozenLeftColumn = sheet.getFrozenLeftCol();
			frozenRowCount = sheet.getFrozenRowCount();
			frozenColumnCount = sheet.getFrozenColCount();
			// a sheet frozen in its file may give no scrolled top row; it then starts past the panes
			firstVisibleRow = Math.max(sheet.getTopLeftRow(), frozenTopRow + frozenRowCount);
			firstVisibleColumn = Math.max(sheet.getTopLeftCol(), frozenLeftColumn + frozenColumnCount);
		}
	}

	public int getFrozenTopRow() {
		return frozenTopRow;
	}

	public int getFrozenLeftColumn() {
		return frozenLeftColumn;
	}

	public int getFrozenRowCount() {
		return frozenRowCount;
	}

	public int getFrozenColumnCount() {
		return frozenColumnCount;
	}

	public int getFirstVisibleRow() {
		return firstVisibleRow;
	}

	public int getFirstVisibleColumn() {
		return firstVisibleColumn;
	}
}
