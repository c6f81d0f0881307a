/*
 * Applies the stored ArgbColor as the shape's fill through ShapeEditor, after re-locating the
 * shape and before the shared ShapeUpdater steps.
 */
package unnamed;

public final class ShapeFillCommand extends ShapeUpdater {

	private ArgbColor fillSpec;

	public ShapeFillCommand(CommandHandler handler, ShapeNode shape,
			ArgbColor fill) {
		super(handler, shape);
		this.fillSpec = fill;
	}

	@Override
	public final void execute() {
		super.refreshShape();
		// Only the first P2006_SPPR child is used, and the lines below call getParent on it, so it
		// must exist.
		shapeProps = (ShapeNode)shape.getChild(ElementType.P2006_SPPR, 0);
		setShapeNode(shape);
		setSourceNode(shapeProps);
		setTargetNode(shapeProps.getParent());
		setTextBody(ShapeUtils.mergeRange(shapeProps, shapeProps.getParent()));
		ShapeEditor editor = new ShapeEditor(shape);
		editor.fill(fillSpec);
		super.execute();
	}
}
