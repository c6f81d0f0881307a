/*
 * Sets a new anchor type and flag on a shape's text frame as an undoable command, saving the frame
 * content's previous values first so undo can put them back.
 */
package unnamed;

public final class ApplyStateCommand extends BaseShapeCommand {
	
	private AnchorType oldValue;
	private Boolean oldFlag;
	
	private ShapeRoot shape;
	private AnchorType newValue;
	private Boolean newFlag;

	public ApplyStateCommand(CommandHandler context, ShapeRoot shape, AnchorType anchor, Boolean flag) {
		super(context);
		this.shape = shape;
		this.newValue = anchor;
		this.newFlag = flag;
	}
	
	@Override
	public final void execute() {
		// The old values are read before applyAnchor runs; reading them afterwards would capture
		// the new values instead.
		TextFrameShape data = (TextFrameShape) shape.getContext()
				.getTextFrame()
				.getContent();
		
		// When the frame content is null, oldValue and oldFlag stay null, and undo passes those
		// nulls to applyAnchor.
		if (data != null) {
			this.oldValue = data.getAlignmentType();
			this.oldFlag = data.getTabFlag();
		}
		
		ShapeEditor editor = new ShapeEditor(shape);
		editor.applyAnchor(newValue, newFlag);
		
		super.lockShape();
		
		ShapeNode node = getContext().getApp().getSelection();
		getContext().getApp().getScene().update(node);
	}
	
	@Override
	public final void undo() {
		super.undo();
		
		super.lockShape();
		
		new ShapeEditor(shape).applyAnchor(oldValue, oldFlag);
		
		ShapeNode node = getContext().getApp().getSelection();
		getContext().getApp().getScene().update(node);
	}
}
