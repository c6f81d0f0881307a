package unnamed;

/**
 * One paragraph of a BodyWalker's walk.
 */
public final class WalkStep {
	private final Node node;

	public WalkStep(final Node node) {
		this.node = node;
	}

	public final Node getNode() {
		return node;
	}

	/** The step at the next paragraph of the same body, or null after the last one. */
	public final WalkStep getNext() {
		final Node next = TextBodyWriter.sibling(node, 1);
		return next == null ? null : new WalkStep(next);
	}
}
