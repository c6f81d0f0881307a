/*
 * Passes the stored int index to ShapeEditor.setIndex for one shape, between re-locating the shape
 * and the shared ShapeUpdater steps.
 */
package unnamed;

public final class ShapeIndexCommand extends ShapeUpdater {

	private int index;

	public ShapeIndexCommand(CommandHandler handler, ShapeNode shape, int i) {
		super(handler, shape);
		this.index = i;
	}

	@Override
	public final void execute() {
		super.refreshShape();
		shapeProps = (ShapeNode)shape.getChild(ElementType.P2006_SPPR, 0);
		setShapeNode(shape);
		setSourceNode(shapeProps);
		setTargetNode(shapeProps.getParent());
		setTextBody(ShapeUtils.mergeRange(shapeProps, shapeProps.getParent()));
		ShapeEditor editor = new ShapeEditor(shape);
		editor.setIndex(index);
		// The base steps run after the edit, so they flag and reselect the shape that was just
		// changed.
		super.execute();
	}
}
