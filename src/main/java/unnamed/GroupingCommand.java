/*
 * Records the current text range of the tool's shape as start and end indexes, collapses the
 * selection to its start, and saves the tool's point mode so undo can restore it.
 */
package unnamed;

public final class GroupingCommand extends TextCommand {

	private boolean wasGrouped;
	
	public GroupingCommand(CommandHandler context) {
		super(context);
	}

	@Override
	public final void execute() {
		super.refresh();
		super.findShape();
		
		TextSelectTool tool = (TextSelectTool) getContext();
		
		if (tool != null) {
			NodeRange selection = tool.getTextSelection();
			
			if (selection != null) {
				ShapeNode node = (ShapeNode) tool.getContext().getRoot();
				
				// Only a real range goes on; a caret selection or a null root leaves the indexes
				// and the saved mode unset.
				if (node != null && selection.isRange()) {
					NodePosition start, end;
					start = selection.getStart();
					end = selection.getEnd();
					
					ShapeEditor editor = new ShapeEditor(node);
					
					Node textBody = node.getChild(ElementType.P2006_TXBODY);
					// textBody is used without a null check, so the shape node must have a
					// P2006_TXBODY child.
					setTextBody(TextUtil.createTextBody(textBody, textBody.getTargetNode()));
					
					setSlidePart(node);
					startIndex = editor.toIndex(start);
					endIndex = editor.toIndex(end);
					
					// The mode is read before the selection collapses; undo restores it with
					// setPointMode.
					this.wasGrouped = tool.isPointMode();
					
					// Collapses the selection to a single position at the old start.
					tool.applySelection(new NodeRange(start));
					super.lockShape();
					
					ShapeNode selected = getContext().getApp().getSelection();
					getContext().getApp().getScene().update(selected);
				}
			}
		}
	}

	@Override
	public final void undo() {
		super.undo();
		
		TextSelectTool tool = (TextSelectTool) getContext();
		
		if (tool != null && (ShapeRoot) tool.getContext().getRoot() != null) {
			tool.setPointMode(wasGrouped);
		}
	}
}
