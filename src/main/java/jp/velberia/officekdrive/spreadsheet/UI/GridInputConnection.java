package jp.velberia.officekdrive.spreadsheet.UI;

import android.view.KeyEvent;
import android.view.inputmethod.BaseInputConnection;

import jp.velberia.officekdrive.spreadsheet.view.GridView;

import unnamed.CellOperation;
import unnamed.CellPosition;
import unnamed.Sheet;

/**
 * Types into the grid's active cell from the soft keyboard: the text committed since the active
 * cell was last changed replaces the cell's content, a delete takes back its last character, and
 * Enter ends the entry and moves a cell down.
 */
public final class GridInputConnection extends BaseInputConnection {
	private final GridView gridView;
	private final StringBuilder entry = new StringBuilder();
	private int entryRow = -1;
	private int entryCol = -1;

	public GridInputConnection(GridView gridView, boolean fullEditor) {
		super(gridView, fullEditor);
		this.gridView = gridView;
	}

	/** Starts a new entry when the active cell is another than the entry's. */
	private boolean followActiveCell() {
		if (gridView.getSheet() == null) {
			return false;
		}
		CellPosition active = gridView.getActiveCell();
		if (active.row != entryRow || active.col != entryCol) {
			entry.setLength(0);
			entryRow = active.row;
			entryCol = active.col;
		}
		return true;
	}

	private void enter() {
		Sheet sheet = gridView.getSheet();
		gridView.applyEdit(new CellOperation(sheet, entryRow, entryCol, entry.toString()));
	}

	@Override
	public boolean commitText(CharSequence text, int newCursorPosition) {
		if (!followActiveCell()) {
			return false;
		}
		String typed = text.toString();
		int newline = typed.indexOf('\n');
		entry.append(newline < 0 ? typed : typed.substring(0, newline));
		enter();
		if (newline >= 0) {
			endEntry();
		}
		return true;
	}

	@Override
	public boolean deleteSurroundingText(int beforeLength, int afterLength) {
		if (!followActiveCell() || entry.length() == 0) {
			return false;
		}
		entry.setLength(Math.max(0, entry.length() - Math.max(beforeLength, 1)));
		enter();
		return true;
	}

	@Override
	public boolean sendKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
				&& followActiveCell()) {
			endEntry();
			return true;
		}
		return super.sendKeyEvent(event);
	}

	private void endEntry() {
		entry.setLength(0);
		gridView.moveActiveCell(entryRow + 1, entryCol);
		entryRow = -1;
		entryCol = -1;
	}
}
