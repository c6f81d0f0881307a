package jp.velberia.officekdrive.spreadsheet.view;

import java.util.ArrayList;

import unnamed.Sheet;

/**
 * The model of a grid: its sheet (none until a sheet is set) and the undo history of the edits
 * made through the grid. Edits between beginEdit and endEdit form one step; a new step drops the
 * steps that were undone.
 */
public class DefaultGridModel implements GridModel {
	private final Sheet sheet;
	private FreezeInfo freezeInfo;
	private final ArrayList<ArrayList<Edit>> undoSteps = new ArrayList<ArrayList<Edit>>();
	private final ArrayList<ArrayList<Edit>> redoSteps = new ArrayList<ArrayList<Edit>>();
	private ArrayList<Edit> openStep = null;
	private int depth = 0;

	public DefaultGridModel() {
		this(null);
	}

	protected DefaultGridModel(Sheet sheet) {
		this.sheet = sheet;
		this.freezeInfo = new FreezeInfo(sheet);
	}

	@Override
	public final Sheet getSheet() {
		return sheet;
	}

	@Override
	public final FreezeInfo getFreezeInfo() {
		return freezeInfo;
	}

	@Override
	public final void reload() {
		freezeInfo = new FreezeInfo(sheet);
	}

	@Override
	public final void beginEdit() {
		if (depth++ == 0) {
			openStep = new ArrayList<Edit>();
		}
	}

	@Override
	public final void addEdit(Edit edit) {
		if (openStep != null) {
			openStep.add(edit);
		} else {
			ArrayList<Edit> step = new ArrayList<Edit>();
			step.add(edit);
			pushStep(step);
		}
	}

	@Override
	public final void endEdit() {
		if (depth > 0 && --depth == 0) {
			ArrayList<Edit> step = openStep;
			openStep = null;
			if (!step.isEmpty()) {
				pushStep(step);
			}
		}
	}

	private void pushStep(ArrayList<Edit> step) {
		undoSteps.add(step);
		redoSteps.clear();
	}

	@Override
	public final boolean canUndo() {
		return !undoSteps.isEmpty();
	}

	@Override
	public final boolean canRedo() {
		return !redoSteps.isEmpty();
	}

	/** Undoes the last step's edits, last first. */
	@Override
	public final void undo() {
		if (undoSteps.isEmpty()) {
			return;
		}
		ArrayList<Edit> step = undoSteps.remove(undoSteps.size() - 1);
		for (int i = step.size() - 1; i >= 0; i--) {
			step.get(i).undo();
		}
		redoSteps.add(step);
	}

	@Override
	public final void redo() {
		if (redoSteps.isEmpty()) {
			return;
		}
		ArrayList<Edit> step = redoSteps.remove(redoSteps.size() - 1);
		for (Edit edit : step) {
			edit.redo();
		}
		undoSteps.add(step);
	}
}
