/*
 * Applies an underline style as an undoable text command. A caret selection gets the style set on
 * the tool's region. The command then records the slide index once and binds to the shape's first
 * text body, or to the shape itself if it has none. Finally it applies the selection, locks the
 * shape and redraws the selected node.
 */
package unnamed;

public final class PropertyFillCommand extends TextCommand {

	private UnderlineStyle fill;
	private NodeRange selection;
	
	public PropertyFillCommand(CommandHandler context, UnderlineStyle fill, NodeRange selection) {
		super(context);
		this.fill = fill;
		this.selection = selection;
	}

	/**
	 * Gives any text position handed to it the command's fill style.
	 */
	@Override
	public final void onSelectionChanged(TextPosition position) {
		position.setStyle(fill);
	}
	
	@Override
	public final void execute() {
		super.refresh();
		
		TextSelectTool tool = (TextSelectTool) getContext();
		
		// A range selection skips setRegion and is styled only through applySelection below.
		if (tool.getTextSelection() != null && !tool.getTextSelection().isRange()) {
			tool.setRegion(fill);
		}
		
		ShapeNode root = (ShapeNode) ((TextSelectTool) getContext()).getContext().getRoot();
		
		// -1 means the index has not been looked up yet, so a repeated execute keeps the index
		// found the first time.
		if (slideIndex == -1) {
			String id = root.getTextFrame().getFirstParagraph().getText();
			
			// Store the slide index
			slideIndex = getContext().getApp().getEnvironment().getModel()
					.getSlideList()
					.indexOf(id);
		}
		
		// The first P2006_TXBODY child is preferred as source and target; without one, the shape
		// node fills both roles.
		Node child = root.getChild(ElementType.P2006_TXBODY, 0);
		
		if (child != null) {
			setSourceNode(child);
			setTargetNode(child.getTargetNode());
			setTextBody(TextUtil.createTextBody(child, child.getTargetNode()));
			setTextBody(child.getTextBody());
		} else {
			setSourceNode(root);
			setTargetNode(root.getTargetNode());
			setTextBody(TextUtil.createTextBody(root, root.getTargetNode()));
			setTextBody(root.getTextBody());
		}
		
		applySelection((TextSelectTool) getContext());
		lockShape();
		
		ShapeNode node = getContext().getApp().getSelection();
		getContext().getApp().getScene().update(node);
	}
}
