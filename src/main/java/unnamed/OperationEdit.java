package unnamed;

import java.io.IOException;

import jp.velberia.officekdrive.spreadsheet.view.GridModel;
import jp.velberia.officekdrive.spreadsheet.view.GridView;

/**
 * An operation made through the grid, as a step of the grid's undo history: each apply, undo and
 * redo marks the book changed and draws the grid again.
 */
public final class OperationEdit implements GridModel.Edit {
	private final GridView view;
	private final GridOperation operation;

	public OperationEdit(GridView view, GridOperation operation) {
		this.view = view;
		this.operation = operation;
	}

	public void apply() {
		try {
			operation.apply();
		} catch (IOException e) {
			AppLog.info("edit failed: " + e.getMessage());
		}
		changed();
	}

	private void changed() {
		operation.getSheet().getBook().setDirty(true);
		view.reloadSheet();
		view.notifyRefresh();
		view.postInvalidate();
	}

	@Override
	public void undo() {
		operation.undo();
		changed();
	}

	@Override
	public void redo() {
		apply();
	}
}
