/*
 * Inserts a new table shape into the document's first level as an undoable command and removes it
 * on undo. The first execute builds a frame and a table with ShapeFactory and TableOperator and
 * fills them from the given data. Undo detaches the inserted element through NodeBridge and keeps
 * the detached nodes in nodeRange, so the next execute reattaches them instead of building again.
 * Both paths finish by selecting the table and setting the edit state bounds to the selection box.
 */
package unnamed;

public final class InsertTableCommand extends EditCommand
{
	// Internal
	private ElementNode tableCursor;
	/**
	 * Column count for the new table; rowIndex holds the row count and also scales the table's
	 * height.
	 */
	private int colIndex;
	private int rowIndex;
	private TableData source;
	/**
	 * Result of filling the table from source, kept across undo and redo; table and line layouts
	 * are recomputed only when it is true.
	 */
	private boolean inserted;

	public InsertTableCommand(EditController locker, LevelNode aLevel, TableData fromTable,	int cols, int rows)
	{
		super(locker, aLevel);
		source = fromTable;
		colIndex = cols;
		rowIndex = rows;
	}

	@Override
	public final void execute()
	{
		super.beginExecute();

		LayoutEngine controller = (LayoutEngine)this.handler.session.getDocumentView().getLayoutEngine();
		controller.getDocument().lock(document);

		if (parentLevel != null)
		{
			// Any other level is replaced by the first child of the document root, which then also
			// becomes the target.
			if (parentLevel != (document.root.getFirst()))
			{
				parentLevel = (LevelNode)document.root.getFirst();
				targetLevel = parentLevel;
			}

			if (targetLevel == null)
			{
				targetLevel = parentLevel;
			}
		}

		// A stored range means undo has run, so the detached table is reattached rather than
		// rebuilt.
		if (targetLevel != null && nodeRange != null)
		{
			// Insert the table
			NodeBridge.attach(targetLevel, (ElementNode)insertedNode, (ElementNode)nodeRange
					.getFirst());

			super.redoInsert();

			// Calculate the cursor
			ShapeFactory factory = new ShapeFactory(this.frameNode);

			// On redo the selection target is the first table child of the frame's content node.
			tableCursor = (ElementNode)factory.getContentNode().getChild(ElementType.A2006_TBL,
					0);
		}
		else
		{
			// Get the width in pixels
			int widthDiv3 = 0;
			int widthDiv6 = 0;

			// Get the parent's width
			widthDiv3 = Math.round(parentLevel.getView().getWidth());
			// Example: a parent 900 wide gives an offset of 150 and a width of 600, leaving 150 on
			// each side.
			widthDiv6 = widthDiv3 / 6;

			// Two thirds of the parent's width
			widthDiv3 = (widthDiv3 << 1) / 3;

			// Frame and table get the same width and the same height, rowIndex times a fixed
			// per-row amount.
			ShapeFactory factory = ShapeFactory.createShape(parentLevel, null,
					ShapeFactory.ShapeKind.table, widthDiv6, 1397000,
					widthDiv3, rowIndex * 741680);

			TableOperator builder = ShapeFactory.createTable(factory.getContentNode(),
					widthDiv3, rowIndex * 741680, colIndex, rowIndex);

			inserted = builder.fillFrom(source);
			builder.setFirstRow(true);
			builder.setBandedRows(true);

			// Get the table cursor
			tableCursor = builder.getTableNode();

			frameNode = factory.getFrameNode();

			// Store the id
			objectId = (Integer) frameNode.getChild(ElementType.P2006_CNVPR, 0)
					.getAttribute(PropertyIds.PR_P2006_CNVPR_ID).getValue();

			// Kept so undo can find and detach the frame.
			insertedNode = frameNode;
		}

		// Refresh the parent table
		parentLevel.getView().setDirty(true);

		// Refresh the table
		if (inserted)
		{
			// Force to re-calculate the tables and lines
			LayoutRegistry.getInstance().invalidateAll();

			// Refresh on screen
			controller.getDocument()
					.getActivePart()
					.root
					.getFirst().getView().setDirty(true);

			// Re-applies the computed layout to the registry entry of the parent level.
			LayoutEntry manager = LayoutRegistry.getInstance().getEntry(parentLevel.getKey());
			manager.apply(LayoutRegistry.getInstance().compute(manager.getSource(),
					manager));
		}

		this.handler.session.getDocumentView().getLayoutEngine().update(parentLevel);

		// Notify listeners
		this.handler.session.select(
				(SelectableView)tableCursor.getView());

		// Update the selection
		BoxView tableSheet = this.handler.session
					.getActiveController().getSelectionBox();

		// Update the caret
		this.handler.session.getDocumentView().getEditState()
				.setBounds(tableSheet.getLeft(),
						tableSheet.getTop(),
						tableSheet.getRight(),
						tableSheet.getBottom());

		this.handler.session.getActiveController().refreshSelection(true);

		controller.getDocument().unlock(document);
	}

	@Override
	public final void undo()
	{
		LayoutEngine controller = (LayoutEngine)this.handler.session.getDocumentView().getLayoutEngine();
		controller.getDocument().lock(document);

		super.undo();
		
		// Do the undo
		ElementNode insertedElement = (ElementNode)this.insertedNode;

		BoxView oldSheet = (BoxView)insertedElement.getView();
		if (oldSheet != null)
		{
			ContainerView pparent = (ContainerView)(oldSheet
					.getParentBox()).getContent();
			// The frame's box is removed from its parent box's content and then destroyed.
			pparent.removeChild(oldSheet);
			pparent.destroyChild(oldSheet);
		}

		NodeBridge bridge = new NodeBridge(insertedElement);
		NodeBridge nextBridge = bridge.getNextBridge();

		// The element linked to the next bridge, or null when there is none, becomes the node that
		// a later execute passes to NodeBridge.attach.
		this.insertedNode = (nextBridge == null) ? null
				: nextBridge.getLinkedElement();

		// Ensure to cleanup
		nodeRange = bridge.detach();

		// The detached range kept here is what makes the next execute take the reattach path.
		final NodeRange range = this.nodeRange;

		Node nodeTmp = range.getFirst();
		Node nodeEnd = range.getLast();

		// Views are cleared up to, but not including, the last node of the range.
		while (nodeTmp != nodeEnd)
		{
			if (nodeTmp.getView() != null)
			{
				nodeTmp.setView((NodeView)null);
			}
			nodeTmp = nodeTmp.getNext();
		}

		// Remove the cursor
		this.handler.session.select(null);

		this.handler.session.getActiveController().refreshSelection(true);
		
		controller.getDocument().unlock(document);
	}
}
