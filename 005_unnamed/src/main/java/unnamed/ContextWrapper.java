package unnamed;

/**
 * An element context that hands each element's start to an attribute handler, and skips the
 * element's text and children.
 */
public final class ContextWrapper extends ContextHandler {
	private final AttributeHandler handler;

	private ContextWrapper(AttributeHandler handler) {
		this.handler = handler;
	}

	public static ContextWrapper adapt(AttributeHandler handler) {
		return new ContextWrapper(handler);
	}

	@Override
	public void onStart(int uri, PropertyNode attrs) {
		handler.handle(uri, attrs);
	}
}
