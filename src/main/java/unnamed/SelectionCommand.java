package unnamed;

import jp.velberia.officekdrive.spreadsheet.view.GridModel;

/**
 * Records the selection on one side of an edit, so that undo and redo bring it back: the one
 * before the edit (phase 0) when the edit is undone, the one after it (phase 1) when it is
 * redone. The selection goes to the sheet, which the grid shows again after the step.
 */
public final class SelectionCommand implements GridModel.Edit {
	public static final int BEFORE = 0;
	public static final int AFTER = 1;

	private Workbook workbook;
	private CommandContext context;
	private int phase;

	SelectionCommand() {
	}

	public void init(Workbook workbook, CommandContext context, int phase) {
		this.workbook = workbook;
		this.context = context;
		this.phase = phase;
	}

	private void restore() {
		if (workbook == null) {
			return;
		}
		SelectionInfo selection = context.getSelection();
		Sheet sheet = workbook.getSheet(context.getSheetIndex());
		sheet.setSelection(new CellRange(selection.getFirstRow(), selection.getFirstColumn(),
				selection.getLastRow(), selection.getLastColumn()), selection.getFirstRow(), selection.getFirstColumn());
	}

	@Override
	public void undo() {
		if (phase == BEFORE) {
			restore();
		}
	}

	@Override
	public void redo() {
		if (phase == AFTER) {
			restore();
		}
	}
}
