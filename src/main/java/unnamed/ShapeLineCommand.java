/*
 * Applies the stored ArgbColor to the shape's line through ShapeEditor, after re-locating the
 * shape and before the shared ShapeUpdater steps.
 */
package unnamed;

public final class ShapeLineCommand extends ShapeUpdater {

	private ArgbColor lineSpec;

	public ShapeLineCommand(CommandHandler handler, ShapeNode shape,
			ArgbColor line) {
		super(handler, shape);
		this.lineSpec = line;
	}

	@Override
	public final void execute() {
		super.refreshShape();
		// Source and target are reset here because refreshShape may have bound shape to a
		// different node.
		shapeProps = (ShapeNode)shape.getChild(ElementType.P2006_SPPR, 0);
		setShapeNode(shape);
		setSourceNode(shapeProps);
		setTargetNode(shapeProps.getParent());
		setTextBody(ShapeUtils.mergeRange(shapeProps, shapeProps.getParent()));
		ShapeEditor editor = new ShapeEditor(shape);
		editor.line(lineSpec);
		super.execute();
	}
}
