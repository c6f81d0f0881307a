package unnamed;

/**
 * Argument checks that fail at once with the caller's message.
 */
public final class Checks {

	private Checks() {
	}

	public static void checkNotNull(String message, Object value) {
		if (value == null) {
			throw new NullPointerException(message);
		}
	}
}
