/*
 * Applies an offset to the tool's text selection after dividing it by the text frame's scale. It
 * then runs the same slide-index, binding, selection, lock and redraw steps as the underline
 * command, and finally reapplies the tool's current selection.
 */
package unnamed;

public final class ScaledOffsetCommand extends TextCommand {
	
	private int offset;
	private NodeRange selection;
	
	public ScaledOffsetCommand(CommandHandler context, int offset, NodeRange selection) {
		super(context);
		
		// Scaling happens only for a TextSelectTool whose shape has a first text body with a
		// TextFrameShape, and only when that scale is above zero, so no division by zero occurs.
		if (context instanceof TextSelectTool) {
			Node parent = context.getContext().getRoot().getChild(ElementType.P2006_TXBODY, 0);
			
			if (parent != null && parent.getShape() != null) {
				float scale = ((TextFrameShape) parent.getShape()).getScale();
				
				if (scale > 0 ) {
					// Example: an offset of 30 at scale 1.5 gives 20; an offset of 3 at scale 4
					// truncates to 0.
					this.offset = (int)((float)offset / scale);
				}
			}
		}
		
		// Zero here means no scaling took place, or the scaled value truncated to 0, so the raw
		// offset is used; 3 at scale 4 stays 3.
		if (this.offset == 0) {
			this.offset = offset;
		}
		
		this.selection = selection;
	}

	@Override
	public final void onSelectionChanged(TextPosition position) {
		position.setIndex(offset);
	}
	
	@Override
	public final void execute() {
		super.refresh();
		
		TextSelectTool tool = (TextSelectTool) getContext(); 
		
		if (tool.getTextSelection() != null && !tool.getTextSelection().isRange()) {
			// Only a caret selection gets the offset set directly; a range relies on
			// onSelectionChanged through applySelection.
			tool.setOffset(offset);
		}
		
		ShapeNode root = (ShapeNode) ((TextSelectTool) getContext()).getContext().getRoot();
		
		if (slideIndex == -1) {
			String id = root.getTextFrame().getFirstParagraph().getText();
			
			slideIndex = getContext().getApp().getEnvironment().getModel()
					.getSlideList()
					.indexOf(id);
		}
		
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
		// Runs after the scene update and feeds the tool's current selection back into it.
		tool.applySelection(tool.getTextSelection());
	}

}
