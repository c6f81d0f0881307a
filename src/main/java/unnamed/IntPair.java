package unnamed;

/**
 * Holds two ints, set only in the constructor.
 */
public final class IntPair {
	private final int first;
	private final int second;

	public IntPair(final int first, final int second) {
		this.first = first;
		this.second = second;
	}

	public final int getFirst() {
		return this.first;
	}

	public final int getSecond() {
		return this.second;
	}
}
