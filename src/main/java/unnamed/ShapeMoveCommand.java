package unnamed;

/**
 * Moves a shape by an offset dragged on the screen: its a:off (EMU) shifts by the offset in EMU, and the slide is laid out again. Undo shifts it back.
 */
public final class ShapeMoveCommand extends ShapeCommand {
	private final long dx;
	private final long dy;

	public ShapeMoveCommand(final CommandHandler handler, final ShapeNode shape, final int dx, final int dy) {
		super(handler, shape);
		this.dx = Math.round(handler.getApp().getMapper().toModelX(dx));
		this.dy = Math.round(handler.getApp().getMapper().toModelY(dy));
	}

	@Override
	public final boolean canExecute() {
		return offsetNode() != null && (dx != 0 || dy != 0);
	}

	@Override
	public final void execute() {
		shift(dx, dy);
	}

	@Override
	public final void undo() {
		shift(-dx, -dy);
	}

	/** The shape's a:off: in its spPr (grpSpPr for a group) or, for a graphic frame, its p:xfrm. */
	private Node offsetNode() {
		if (shape == null)
			return null;
		final Node transform;
		if (shape.getType() == ElementType.P2006_GRAPHICFRAME) {
			transform = shape.getChild(ElementType.P2006_XFRM, 0);
		} else {
			final Node properties = shape.getChild(
					shape.getType() == ElementType.P2006_GRPSP ? ElementType.P2006_GRPSPPR : ElementType.P2006_SPPR, 0);
			transform = properties == null ? null : properties.getChild(ElementType.A2006_XFRM, 0);
		}
		return transform == null ? null : transform.getChild(ElementType.A2006_OFF, 0);
	}

	private static long read(final Node node, final PropertyKey key) {
		final Property property = node.getProperty(key);
		final Object value = property.empty() ? null : property.getValue();
		try {
			return value instanceof Number ? ((Number) value).longValue() : value == null ? 0 : Long.parseLong(value.toString().trim());
		} catch (final NumberFormatException e) {
			return 0;
		}
	}

	private void shift(final long x, final long y) {
		final Node offset = offsetNode();
		if (offset == null)
			return;
		offset.setProperty(PropertyKey.PR_A2006_OFF_X, Long.valueOf(read(offset, PropertyKey.PR_A2006_OFF_X) + x));
		offset.setProperty(PropertyKey.PR_A2006_OFF_Y, Long.valueOf(read(offset, PropertyKey.PR_A2006_OFF_Y) + y));
		if (slidePartHolder != null)
			slidePartHolder.setModified(true);
		lockShape();
		getContext().getApp().getScene().update(shapeHolder != null ? shapeHolder : getContext().getApp().getSelection());
	}
}
