package unnamed;

/** Makes a start element callback the element handler of one element. */
public final class CallbackElementHandler {
	private CallbackElementHandler() {
	}

	public static ElementHandler wrap(StartElementCallback callback) {
		return ContextWrapper.adapt(callback);
	}
}
