package unnamed;

import android.view.KeyEvent;

import jp.velberia.officekdrive.spreadsheet.view.GridView;

/**
 * The grid's keys for moving the selection: an arrow moves the active cell a cell that way
 * (with Shift it grows the selection instead), Ctrl+A selects the whole sheet, Ctrl+Z and Ctrl+Y
 * undo and redo. True when the key was one of these.
 */
public final class KeyShortcuts {
	private static KeyShortcuts instance;

	public static synchronized KeyShortcuts getInstance() {
		if (instance == null) {
			instance = new KeyShortcuts();
		}
		return instance;
	}

	public boolean handle(GridView view, KeyEvent event, int keyCode) {
		if (view.getSheet() == null) {
			return false;
		}
		if (event.isCtrlPressed()) {
			switch (keyCode) {
				case KeyEvent.KEYCODE_A:
					view.select(new CellRange(0, 0, GridView.maxRows - 1, GridView.maxColumns - 1));
					return true;
				case KeyEvent.KEYCODE_Z:
					view.undo();
					return true;
				case KeyEvent.KEYCODE_Y:
					view.redo();
					return true;
				default:
					return false;
			}
		}
		int rows = 0;
		int cols = 0;
		switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_UP:
				rows = -1;
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				rows = 1;
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				cols = -1;
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				cols = 1;
				break;
			default:
				return false;
		}
		RangeBounds bounds = view.getActiveRangeBounds();
		if (event.isShiftPressed()) {
			int lastRow = clamp(bounds.lastRow + rows, bounds.firstRow, GridView.maxRows - 1);
			int lastCol = clamp(bounds.lastColumn + cols, bounds.firstColumn, GridView.maxColumns - 1);
			view.select(new CellRange(bounds.firstRow, bounds.firstColumn, lastRow, lastCol));
			view.scrollToCellAligned(lastRow, lastCol, GridView.ScrollAlign.MIN_SCROLL);
		} else {
			view.moveActiveCell(bounds.firstRow + rows, bounds.firstColumn + cols);
		}
		return true;
	}

	private static int clamp(int value, int min, int max) {
		return value < min ? min : value > max ? max : value;
	}
}
