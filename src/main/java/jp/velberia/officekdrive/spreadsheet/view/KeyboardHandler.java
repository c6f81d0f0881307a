package jp.velberia.officekdrive.spreadsheet.view;

import android.view.KeyEvent;

import jp.velberia.officekdrive.spreadsheet.Spreadsheet;

import unnamed.CellRange;
import unnamed.RangeBounds;
import unnamed.RangeOperation;

/**
 * The spreadsheet's typing keys on the grid: Tab moves right (the first Tab of a row of entries
 * notes where the row began), Enter moves down, back to that column when Tabs moved along the
 * row, and Delete clears the selected cells.
 */
public final class KeyboardHandler implements KeyboardListener {
	private final Spreadsheet spreadsheet;

	public KeyboardHandler(Spreadsheet spreadsheet) {
		this.spreadsheet = spreadsheet;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event, GridView view) {
		if (view.getSheet() == null) {
			return false;
		}
		RangeBounds active = view.getActiveRangeBounds();
		switch (keyCode) {
			case KeyEvent.KEYCODE_TAB:
				if (view.isFirstTabPending()) {
					view.setFirstTabCol();
				}
				view.moveActiveCell(active.firstRow, active.firstColumn + 1);
				return true;
			case KeyEvent.KEYCODE_ENTER:
				int col = view.isFirstTabPending() ? active.firstColumn : view.getFirstTabCol();
				view.moveActiveCell(active.firstRow + 1, col);
				view.resetFirstTab();
				return true;
			case KeyEvent.KEYCODE_DEL:
			case KeyEvent.KEYCODE_FORWARD_DEL:
				view.applyEdit(new RangeOperation(view.getSheet(), new CellRange(active.firstRow,
						active.firstColumn, active.lastRow, active.lastColumn)));
				return true;
			default:
				return false;
		}
	}

	@Override
	public void onKeyUp(int keyCode) {
	}
}
