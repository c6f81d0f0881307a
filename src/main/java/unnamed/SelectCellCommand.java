/*
 * Selects one table cell as a command that is neither undoable nor mergeable. Execute walks the
 * active TableEditController's target container by row and then by column, sets cell mode with
 * both indexes and selects that box. Undo does nothing.
 */
package unnamed;

public final class SelectCellCommand extends TableCommand
{
	private int rowIndex;
	private int colIndex;

	public SelectCellCommand(EditController locker, int _rowIndex, int _colIndex)
	{
		super(locker, null);
		rowIndex = _rowIndex;
		colIndex = _colIndex;
	}

	@Override
	public final boolean isMergeable()
	{
		return false;
	}

	@Override
	public final boolean keepsSelection()
	{
		return false;
	}

	@Override
	public final boolean isUndoable()
	{
		return false;
	}

	@Override
	public final void execute()
	{
		TableEditController editor = (TableEditController)this.handler.session.getActiveController();

		BoxView parent = editor.target
						.getContainer()
						.getItem(rowIndex)
				.getContainer()
				.getItem(colIndex);
		
		editor.clear();
		
		editor.setMode(TableEditController.SelectionMode.select_cell);
		
		editor.setRow(rowIndex);
		editor.setColumn(colIndex);
		
		getEditController().session.select(parent);
	}

	@Override
	public final void undo()
	{
	}
}
