/*
 * Applies the stored LineDashStyle to one shape as an effect through ShapeEditor, then runs the
 * shared ShapeUpdater steps.
 */
package unnamed;

public final class ShapeEffectCommand extends ShapeUpdater {

	private LineDashStyle effectSpec;

	public ShapeEffectCommand(CommandHandler handler, ShapeNode shape,
			LineDashStyle effect) {
		super(handler, shape);
		this.effectSpec = effect;
	}

	@Override
	public final void execute() {
		// This must come first: the search can replace shape, and the lines below read it.
		super.refreshShape();
		shapeProps = (ShapeNode)shape.getChild(ElementType.P2006_SPPR, 0);
		setShapeNode(shape);
		setSourceNode(shapeProps);
		setTargetNode(shapeProps.getParent());
		setTextBody(ShapeUtils.mergeRange(shapeProps, shapeProps.getParent()));
		ShapeEditor editor = new ShapeEditor(shape);
		editor.effect(effectSpec);
		super.execute();
	}
}
