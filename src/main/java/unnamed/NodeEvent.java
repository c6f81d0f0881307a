package unnamed;

/**
 * What a selection listener hears about the shape that holds the selection: getHandler() is the
 * shape's node, whose context is the shape itself.
 */
public final class NodeEvent {
	private final Node handler;

	public NodeEvent(final Node handler) {
		this.handler = handler;
	}

	public final Node getHandler() {
		return handler;
	}
}
