/*
 * Applies a text body Format to a shape or to the active table cell, and restores the previous
 * Format on undo. execute() runs prepare(), records the body bounds, saves the old Format and sets
 * the new one. Both execute() and restore() end in applyLayout(), which relayouts the target and
 * reapplies the recorded auto-fit flag. For cells, applyLayout() also grows the enclosing table
 * frame by the cell's height change.
 */
package unnamed;

public final class ShapeAutoFitTool extends SyncTool {
	private Format previousFormat;
	private Format format;
	
	/**
	 * The cell height seen at the last layout; applyLayout() compares the new height with it.
	 */
	private float lastHeight;
	/**
	 * Read by ElementTool.prepare() and restore() so the auto-fit flag is reapplied on the
	 * reselected element.
	 */
	boolean autoFit;

	public ShapeAutoFitTool(FrameElement target, Format src) {
		super(target);
		this.format = src;
		ShapeElement shape = this.getShape(target);
		if(shape != null) {
			this.lastHeight = shape.frame.getHeight();
			this.autoFit = shape.getAutoFit();
		}
	}
	
	private void applyLayout() {
		ShapeNode shape = this.shapeNode;
		// For a cell, the parent frame's node is invalidated so the whole table relayouts.
		ShapeNode node = this.elementKind == ElementTool.Kind.cell ? (ShapeNode) this.element.frame.getParent().getNode() : shape;
		this.getHost().context.getDocument().getModel().invalidate(node);
		if(this.element.context.getSelection() instanceof GroupElement) {
			this.element.context.select((TextFrame)(this.shapeNode.getView()));
		}
		this.getShape(this.element.context.getSelection()).setAutoFit(this.autoFit);
		this.element.context.getSelection().setModified(true);

		if(this.elementKind == ElementTool.Kind.cell) {
			float g = this.shapeNode.getView().getHeight();
			if(g != this.lastHeight) {
					// grow the table frame by the change in cell height
					ShapeFrame tableFrame = (ShapeFrame)this.shapeNode.getView().getParent().getParent().getParent();
					float h = tableFrame.getHeight();
			
					// Example: lastHeight 40, new height 52 and table height 200.3 give 212.3,
					// which ceil and round turn into 213.
					h = (g - this.lastHeight) + h;
					
					ArrayWriter writer = new ArrayWriter((ShapeNode) tableFrame.getNode());
					int w = (int)Math.round(Math.ceil(tableFrame.getWidth()));
					int h1 = (int)Math.round(Math.ceil(h));
					writer.setSize(w, h1);
					
					this.element.context.getDocument().getModel().invalidate(writer.toNode());
					this.element.context.getSelection().setModified(true);
					// Storing the new height makes a repeated call add only further growth.
					this.lastHeight = g;
			}
		}
	}
	
	@Override
	public final boolean getAutoFit() {
		return this.autoFit;
	}

	@Override
	public final void execute() {
		super.prepare();
		TextBlock block = TextAccess.of(this.shapeNode).getBody();
		
		XmlNode xn = block.getBodyNode();
		if(xn != null) {
			this.bodyNode = xn;
			this.bodyEnd = xn.getEnd();
			this.bodyRange = TextSpan.between(xn, xn.getEnd());
			this.bodyShape = xn.getContainer();
		} else {
			// Without a body node, the body bounds fall back to the whole shape node.
			this.bodyNode = this.shapeNode;
			this.bodyEnd = this.shapeNode.getEnd();
			this.bodyRange = TextSpan.between(this.shapeNode, this.shapeNode.getEnd());
			this.bodyShape = this.shapeNode.getContainer();
		}
		
		ShapeFrame frame = (ShapeFrame)(this.shapeNode.getView());
		switch(this.elementKind) {
		case shape:
			ShapeData data = (ShapeData)frame.getChildren().getFirst();
			if(data != null) {
				this.previousFormat = data.getFormat();
			}
			block.setFormat(this.format);
			break;
		case cell:
			TableData t = (TableData)frame;
			this.previousFormat = t.getFormat();
			block.getTableBody().setFormat(this.format);
		}
		this.applyLayout();
	}
	
	@Override
	public final void restore() {
		super.restore();
		TextBlock block = TextAccess.of(this.shapeNode).getBody();
		switch(this.elementKind) {
		case shape:
			block.setFormat(this.previousFormat);
			break;
		case cell:
			block.getTableBody().setFormat(this.previousFormat);
		}
		this.applyLayout();
	}
}
