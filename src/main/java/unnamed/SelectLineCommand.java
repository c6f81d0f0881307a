package unnamed;

import java.util.List;

/**
 * Selects a whole row or column of the active table. It is not undoable.
 */
public final class SelectLineCommand extends TableCommand
{
	private int _index;
	private boolean byRow;
	
	public SelectLineCommand(EditController locker, boolean rowFlag, int anIndex)
	{
		super(locker, null);
		_index = anIndex;
		
		byRow = rowFlag;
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
		TableEditController editController = (TableEditController)this.handler.session.getActiveController();

		table = (ElementNode)editController.target.getElement();

		List<Node> rows = table.getChildren(ElementType.A2006_TR);
		
		TableOperator tableOperator = new TableOperator(table);

		if (byRow)
		{
			// Select a Row
			if (_index > rows.size() - 1)
				return;

			editController.clear();
			editController.setMode(TableEditController.SelectionMode.select_row);
			editController.setRow(_index);

			Node rowNode = (Node)rows.get(_index);
			getEditController().session.select((BoxView)rowNode.getView());
		}
		else
		{
			// Select Cells in every rows (Col)
			List<Node> columns = table
					.getChild(ElementType.A2006_TBLGRID, 0)
					.getChildren(ElementType.A2006_GRIDCOL);

			// The column count comes from the grid columns, not from the cells of any row.
			if (_index > columns.size() - 1)
				return;

			// In case of merging or row span, select the good cells

			editController.clear();
			editController.setMode(TableEditController.SelectionMode.select_column);
			editController.setColumn(_index);

			CellView cellObj;
			CellView nextCellObj;
			Node cellNode;
			int jump = 0;

			for (Node row : rows)
			{
				// A positive jump skips the rows covered by the row span of a cell selected
				// earlier.
				if (jump > 0)
				{
					jump--;
					continue;
				}

				cellNode = row.getChild(ElementType.A2006_TC, _index);

				cellObj = ((CellView) cellNode.getView());

				// In the first column, no merge walk-back or row skipping takes place.
				if (_index > 0)
				{
					int merge = TableOperator.getIntAttribute(cellNode, PropertyIds.PR_A2006_TC_HMERGE);

					// Is it a merged cell ?
					if (merge == 1)
					{
						// Walk back to the cell the merge starts from
						nextCellObj = (CellView) cellObj.getPrevious();

						while (nextCellObj.getMergeState() < 2)
						{
							cellObj = nextCellObj;
							nextCellObj = (CellView) cellObj.getPrevious();
						}

						cellObj = nextCellObj;
					}

					// Does it have a span
					int rowSpan = cellObj.getRowSpan();

					// A span of 3 skips the next 2 rows. A span below 2 skips no rows.
					jump = (rowSpan >= 2) ? rowSpan - 1 : 0;
				}

				getEditController().session.select((CellView) cellObj);
			}
		}
	}

	@Override
	public final void undo()
	{
	}
}
