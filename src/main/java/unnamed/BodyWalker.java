package unnamed;

/**
 * Walks the paragraphs (a:p) of a shape's text body from the first to the last.
 */
public final class BodyWalker {
	private final ShapeNode shape;

	public BodyWalker(final ShapeNode shape) {
		this.shape = shape;
	}

	/** The step at the body's first paragraph, or null when the shape has no paragraph. */
	public final WalkStep start() {
		final Node body = shape.getChild(ElementType.P2006_TXBODY, 0);
		final Node first = body == null ? null : body.getChild(ElementType.A2006_P, 0);
		return first == null ? null : new WalkStep(first);
	}
}
