/*
 * Holds three int values, set once by the constructor and read back through the getters; no method
 * here changes them after construction.
 */
package unnamed;

public final class IntTriple extends BaseTriple {
	public IntTriple(final int a, final int b, final int c) {
		this.first = a;
		this.second = b;
		this.third = c;
	}

	public final int getFirst() {
		return this.first;
	}

	public final int getSecond() {
		return this.second;
	}

	public final int getThird() {
		return this.third;
	}

	private int first;
	private int second;
	private int third;
}
