/*
 * Inserts a table row as an undoable command and removes it on undo. lastRow stays null until the
 * first execute, which calls TableOperator.insertRow. Later executes clone the row at _index into
 * the range that undo stored and grow the table view by rowHeight. Undo removes the row at the
 * same index execute selected, shrinks the table by rowHeight, drops the row's views and selects
 * the whole table.
 */
package unnamed;

import java.util.List;

public final class RowCommand extends TableCommand
{
	// Internal
	private Node lastRow;
	/**
	 * A value of -1 means the last row and is resolved on the first execute.
	 */
	private int _index;
	private int rowHeight;
	/**
	 * Picks the row index that is selected and later removed: _index when true, _index + 1 when
	 * false.
	 */
	private boolean after;
	
	public RowCommand(EditController locker, ElementNode aTable, int anIndex, boolean shouldAfter)
	{
		super(locker, aTable);
		_index = anIndex;
		
		after = shouldAfter;
	}
	
	@Override
	public final void execute()
	{
		super.execute();
		
		LayoutEngine controller = (LayoutEngine)this.handler.session.getDocumentView().getLayoutEngine();
		controller.getDocument().lock(document);

		table = (ElementNode)this.handler.target.getElement();
		TableOperator tableOperator = new TableOperator(table);

		// Example: with 3 rows, -1 becomes 2.
		if (_index == -1)
			_index = tableOperator.getRowCount() - 1;

		Bounds tableBounds = frameNode.getView().getBounds(new Bounds());
		
		if (lastRow != null)
		{
			// Redo the operation
			Node referenceRow = (Node)table.getChildren(ElementType.A2006_TR).get(_index);

			NodeFragment reconstructedRow = TableOperator.cloneNode(referenceRow, after);
			
			final NodeRange rowEditor = nodeRange;
			// The clone is placed at the start of the range that undo stored.
			rowEditor.insert(reconstructedRow, rowEditor.getFirst(), null);
			
			// rowHeight is taken from the reference row here and on the first execute. Undo subtracts
			// whatever value the field holds at that point.
			rowHeight = (Integer)referenceRow.getAttribute(PropertyIds.PR_A2006_TR_H).getValue();
			// Add Row
			
			
			tableOperator.getTableView().setSize((int)tableBounds.getWidth(), (int)tableBounds.getHeight() + rowHeight);
			
			// The new row is the start node matching the node just before the fragment's end.
			lastRow = reconstructedRow.endNode.getPrevious().getStartNode();

			List<Node> allRows = table.getChildren(ElementType.A2006_TR);

			// Row updates are re-run over all rows, with the new row and _index.
			tableOperator.updateRows(true, true, allRows, lastRow, _index);
		}
		else
		{
			Node referenceRow = (Node)table.getChildren(ElementType.A2006_TR).get(_index);
			rowHeight = (Integer)referenceRow.getAttribute(PropertyIds.PR_A2006_TR_H).getValue();
			// The table size passed here is the one taken before the insert.
			lastRow = tableOperator.insertRow(_index, after, (int)tableBounds.getWidth(), (int)tableBounds.getHeight());
		}

		this.handler.session.getDocumentView().getLayoutEngine().update(frameNode);

		TableEditController controllerImp = (TableEditController)this.handler;
		
		controllerImp.clear();
		controllerImp.setMode(TableEditController.SelectionMode.select_row);
		// Example: with _index 2, row 2 is selected when after is true and row 3 when it is false;
		// undo removes the same row.
		controllerImp.setRow((after) ? _index : _index + 1);

		// Notify listeners
		getEditController().session.select((SelectableView) lastRow.getView());

		// Re-calculate the selection
		getEditController().session.getActiveController().refreshSelection(true);

		controller.getDocument().unlock(document);
	}

	@Override
	public final void undo()
	{
		super.undo();
		
		LayoutEngine controller = (LayoutEngine)this.handler.session.getDocumentView().getLayoutEngine();
		controller.getDocument().lock(document);

		// Must equal the row index selected in execute so that the inserted row is the one
		// removed.
		int index = (after) ? _index : _index + 1;

		TableOperator tableOperator = new TableOperator(table);
		
		// The removed range is kept for redo.
		NodeRange rowEditor = tableOperator.removeRow(index);
		
		nodeRange = rowEditor;
		
		Bounds tableBounds = frameNode.getView().getBounds(new Bounds());
		
		// Remove Row
		tableOperator.getTableView().setSize((int)tableBounds.getWidth(), (int)tableBounds.getHeight() - rowHeight);

		Node rowNode = rowEditor.getFirst();
		EndNode end = rowNode.getEndNode();
		
		// Clears views from the row's first node up to, but not including, its end node.
		while (rowNode != end)
		{
			if (rowNode.getView() != null)
			{
				rowNode.setView((NodeView)null);
			}
			
			rowNode = rowNode.getNext();
		}
		
		// The row's box at the same index is taken from the table view's content and removed.
		BoxView timestamp = ((BoxView)table.getView().getContent().getChildAt(index));
		
		table.getView().getContent().removeChild( timestamp );
		
		this.handler.session.getDocumentView().getLayoutEngine().update(frameNode);

		TableEditController controllerImp = (TableEditController)this.handler;
		
		// Clear the selection
		controllerImp.clear();
		controllerImp.setMode(TableEditController.SelectionMode.select_table);

		// Update the cursor
		getEditController().session.select((BoxView) table.getView());

		// Re-calculate the selection
		getEditController().session.getActiveController().refreshSelection(true);

		controller.getDocument().unlock(document);
	}
}
