/*
 * Inserts a table column as an undoable command and removes it again on undo. The first execute
 * asks TableOperator to insert a column. Undo removes that column through
 * TableOperator.removeColumn and keeps the removed nodes in nodeRange, so a later execute takes
 * the other branch and re-inserts cloned grid-column and cell nodes into that range. Both
 * directions lock the document first, refresh the layout of frameNode, resize the table view if
 * its size moved, reset the TableEditController selection mode and unlock as the last step.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ColumnWidthCommand extends TableCommand
{
	/**
	 * Column position the edit works on. A value of -1 from the constructor stands for the last
	 * column and is replaced by the real index in the first execute, so undo and redo reuse the
	 * same index.
	 */
	private int _index;
	/**
	 * Picks which index undo removes and which column execute selects: _index when true, _index +
	 * 1 when false.
	 */
	private boolean after;
	/**
	 * Frame width and height read just before each change, then compared with the new size to
	 * decide whether the table view must be resized.
	 */
	private float prevWidth;
	private float prevHeight;

	public ColumnWidthCommand(EditController locker, ElementNode aTable, int anIndex, boolean afterColumns)
	{
		super(locker, aTable);
		_index = anIndex;

		after = afterColumns;
	}

	@Override
	public final void execute()
	{
		super.execute();

		List<Node> editedCells = null;

		LayoutEngine controller = (LayoutEngine) this.handler.session.getDocumentView().getLayoutEngine();
		controller.getDocument().lock(document);

		table = (ElementNode)this.handler.target.getElement();

		TableOperator tableOperator = new TableOperator(table);

		// Example: with 4 columns, -1 becomes 3.
		if (_index == -1)
			_index = tableOperator.getColumnCount() - 1;

		prevWidth = frameNode.getView().getWidth();
		prevHeight = frameNode.getView().getHeight();

		// A null range means no undo has run yet, so this is the first insert; after undo the
		// range holds the removed nodes.
		if (nodeRange == null)
		{
			// Insert Column
			editedCells = tableOperator.insertColumn(_index, after,
					(int) prevWidth);
		}
		else
		{
			// Remove Column
			// Use the stored node range

			final boolean _isRightIndex = _index == table.countChildren(ElementType.A2006_GRIDCOL) - 1;
			// True unless _index is the last grid column; passed as the clone flag for the grid
			// column and for every cell.
			final boolean before = !_isRightIndex;

			Node gridNode = nodeRange.getFirst();

			if (gridNode != null && gridNode.getType() == ElementType.A2006_GRIDCOL)
			{
				// Width stored on the first grid-column node of the range; the grid is resized
				// from the current frame width to that width minus this value.
				int colWidth = ((Integer)gridNode.getAttribute(PropertyIds.PR_A2006_GRIDCOL_W).getValue())
								.intValue();

				// Before deleting the cell, update the grid width
				tableOperator.resizeGrid(( int ) prevWidth, (( int ) prevWidth - colWidth));

				NodeFragment gridCol = TableOperator.cloneNode(table.getChild(ElementType.A2006_GRIDCOL, _index), before);

				// The clone goes into the range right after the end of its first node.
				nodeRange.insert(gridCol, gridNode, gridNode.getEndNode().getNext());
			}

			// Build the fragment of each row's cell
			List<Node> rows = table.getChildren(ElementType.A2006_TR);

			editedCells = new ArrayList<Node>();

			for (Node row : rows)
			{
				// Build the fragment for each row
				NodeFragment cellNode = TableOperator.cloneNode( row.getChild(ElementType.A2006_TC, _index), before );

				// Append the created fragment to the range

				Node bridgeNode = nodeRange.getFirst();

				// The range's first node is read again for each row; a cell clone is only
				// inserted, and its cell only selected later, when that node is a cell.
				if (bridgeNode != null && bridgeNode.getType() == ElementType.A2006_TC)
				{
					nodeRange.insert(cellNode, bridgeNode, bridgeNode.getEndNode().getNext());
					editedCells.add(row.getChild(ElementType.A2006_TC, _index));
				}
			}
		}

		// Update the table (execute)
		this.handler.session.getDocumentView().getLayoutEngine().update(frameNode);

		float curWidth = frameNode.getView().getWidth();
		float curHeight = frameNode.getView().getHeight();

		// Execute resizes only when the width changed or the table got taller; a table that got
		// shorter keeps its size.
		if (curWidth != prevWidth || curHeight > prevHeight)
		{
			// Recalculate the table size
			tableOperator.getTableView().setSize( ( int ) curWidth, ( int ) curHeight);

			// Notify or redraw
			frameNode.getView().setDirty(true);
			frameNode.getView().setNeedsLayout(true);

			// Update the table
			this.handler.session.getDocumentView().getLayoutEngine().update(frameNode);
		}

		// If required, forces selection
		if (editedCells.size() > 0)
		{
			// handler must be a TableEditController here, or the cast fails.
			TableEditController editColController = (TableEditController) this.handler;
			editColController.clear();
			editColController.setMode(TableEditController.SelectionMode.select_column);

			// Matches undo: the column selected here is the one undo will remove.
			if (after)
			{
				editColController.setColumn(_index);
			}
			else
			{
				editColController.setColumn(_index + 1);
			}

			for (Node cellNode : editedCells)
			{
				this.handler.session.select((SelectableView) cellNode
						.getView());
			}
		}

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

		// Example: with _index 2, column 2 is removed when after is true and column 3 when it is
		// false.
		int removeColumnIndex = after ? _index : _index + 1;
		TableOperator tableOperator = new TableOperator(table);

		prevWidth = frameNode.getView().getWidth();
		prevHeight = frameNode.getView().getHeight();

		// The removed nodes are kept for the next execute, which re-inserts clones into this
		// range.
		nodeRange = tableOperator.removeColumn(removeColumnIndex, ( int ) prevWidth);

		// Detach the views of the removed nodes
		final Node begin = nodeRange.getFirst();
		final Node end = nodeRange.getLast();

		// Clears views from the first node up to, but not including, the last node of the range.
		for (Node cellNode = begin; cellNode != end; cellNode = cellNode.getNext())
		{
			if (cellNode.getView() != null)
			{
				cellNode.setView((NodeView)null);
			}
		}

		ContainerView virtualColumns =
				(ContainerView)table.getView().getContent();

		int nRows = virtualColumns.getItemCount();

		for (int i = 0; i < nRows; i++)
		{
			ContainerView subRow =
					virtualColumns.getItem(i).getContainer();
			// The column's box is destroyed in every row of the table view's content container.
			subRow.destroyChild((BoxView)subRow.getItem(removeColumnIndex));
		}

		// Update the table
		this.handler.session.getDocumentView().getLayoutEngine().update(frameNode);

		TableEditController editColController = (TableEditController)this.handler;
		editColController.clear();
		editColController.setMode(TableEditController.SelectionMode.select_table);

		float curWidth = frameNode.getView().getWidth();
		float curHeight = frameNode.getView().getHeight();

		// Mirror of execute: resizes when the width changed or the table got shorter.
		if (curWidth != prevWidth || curHeight < prevHeight)
		{
			tableOperator.getTableView().setSize( ( int ) curWidth,
					( int ) curHeight);

			// Notify or redraw
			frameNode.getView().setDirty(true);
			frameNode.getView().setNeedsLayout(true);

			// Update the table
			this.handler.session.getDocumentView().getLayoutEngine().update(frameNode);
		}

		// After the removal the whole table becomes the selection.
		getEditController().session.select((SelectableView) table.getView());

		// Re-calculate the selection
		getEditController().session.getActiveController().refreshSelection(true);

		controller.getDocument().unlock(document);
	}
}
