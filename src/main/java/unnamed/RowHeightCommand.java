/*
 * Removes the table row at _index as an undoable command and rebuilds it on undo. Execute keeps
 * the removed nodes in nodeRange and the row's height in rowHeight. Undo clones a neighbouring row
 * into that range, updates the rows, grows the table view by rowHeight and selects the restored
 * row. Both steps mark the TableEditController dirty.
 */
package unnamed;

import java.util.List;

public final class RowHeightCommand extends TableCommand
{
	private int _index;
	/**
	 * Height attribute of the removed row, read in execute and added back in undo.
	 */
	private int rowHeight;
	
	public RowHeightCommand(EditController locker, ElementNode aTable, int anIndex)
	{
		super(locker, aTable);
		_index = anIndex;
	}
	
	@Override
	public final void execute()
	{
		super.execute();
		
		LayoutEngine controller = (LayoutEngine)this.handler.session.getDocumentView().getLayoutEngine();
		controller.getDocument().lock(document);
		
		table = (ElementNode)this.handler.target.getElement();
		TableOperator tableOperator = new TableOperator(table);
		
		NodeRange rowEditor = tableOperator.removeRow(_index);
		nodeRange = rowEditor;
		
		Bounds tableBounds = frameNode.getView().getBounds(new Bounds());
		
		// Read from the first node of the removed range, then subtracted from the table height.
		rowHeight = (Integer)rowEditor.getFirst().getAttribute(PropertyIds.PR_A2006_TR_H).getValue();
		
		// Remove Row
		tableOperator.getTableView().setSize((int)tableBounds.getWidth(), (int)tableBounds.getHeight() - (int)rowHeight);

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
		
		// The matching row box at _index is removed from the table view's content.
		BoxView timestamp = ((BoxView)table.getView().getContent().getChildAt(_index));
		
		table.getView().getContent().removeChild( timestamp );

		this.handler.session.getDocumentView().getLayoutEngine().update(frameNode);
		
		TableEditController controllerImp = (TableEditController)this.handler;
		
		controllerImp.clear();
		controllerImp.setMode(TableEditController.SelectionMode.select_table);
		
		controllerImp.dirty = true;
		
		controller.getDocument().unlock(document);
	}

	@Override
	public final void undo()
	{
		super.undo();
		
		LayoutEngine eventController = (LayoutEngine)this.handler.session.getDocumentView().getLayoutEngine();
		eventController.getDocument().lock(document);

		
		List<Node> rows = table.getChildren(ElementType.A2006_TR);

		TableOperator tableOperator = new TableOperator(table);

		// True when the removed row was the last one. Example: with 4 rows and _index 3 removed, 3
		// rows are left, so row 2 is cloned with the flag false; otherwise row _index is cloned
		// with the flag true.
		boolean before = (_index == table.countChildren(ElementType.A2006_TR));
		
		boolean after = !before;
		
		Node referenceNode = rows.get((before) ? _index - 1 : _index);

		NodeFragment reconstructedRow = TableOperator.cloneNode(referenceNode, after);
		
		final NodeRange rowEditor = nodeRange;
		rowEditor.insert(reconstructedRow, rowEditor.getFirst(), null);
		
		rows = table.getChildren(ElementType.A2006_TR);
		// The row list is read again so that the node at _index is the one present after the
		// insert.
		referenceNode = rows.get(_index);
		
		tableOperator.updateRows(true, true, rows, referenceNode, _index);
		
		TableEditController controllerImp = (TableEditController)this.handler;
		controllerImp.clear();
		controllerImp.setMode(TableEditController.SelectionMode.select_row);

		controllerImp.setRow(_index);
		
		this.handler.session.getDocumentView().getLayoutEngine().update(frameNode);
		
		Bounds tableBounds = frameNode.getView().getBounds(new Bounds());
		
		// The height is restored after the layout update, using the frame bounds as they are at
		// that point.
		tableOperator.getTableView().setSize((int)tableBounds.getWidth(), (int)tableBounds.getHeight() + rowHeight);
		
		// Update the cursor
		getEditController().session.select((SelectableView)referenceNode.getView());
		
		controllerImp.dirty = true;
		
		eventController.getDocument().unlock(document);
	}
}
