package jp.velberia.officekdrive.spreadsheet.view;

import unnamed.Sheet;

/**
 * The sheet a grid shows, its frozen panes, and the undo history of the edits made through the
 * grid: the edits between beginEdit and endEdit undo and redo as one step.
 */
public interface GridModel {

	/** One edit of the history. */
	public interface Edit {
		public void undo();

		public void redo();
	}

	public Sheet getSheet();

	public FreezeInfo getFreezeInfo();

	/** Reads the sheet's frozen panes again after they changed. */
	public void reload();

	public void beginEdit();

	public void addEdit(Edit edit);

	public void endEdit();

	public boolean canUndo();

	public boolean canRedo();

	public void undo();

	public void redo();
}
