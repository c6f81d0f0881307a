package unnamed;

/**
 * Argument checks of the record readers: a failed check throws at once.
 */
final class Check {
	private Check() {
	}

	static void notNull(Object value) {
		if (value == null) {
			throw new NullPointerException();
		}
	}

	static void isTrue(boolean condition) {
		if (!condition) {
			throw new IllegalArgumentException();
		}
	}
}
