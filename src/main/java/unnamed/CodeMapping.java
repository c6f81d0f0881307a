/*
 * Pairs one code with its mapped value; compareTo against an Integer returns the key difference,
 * so binary search can locate a code directly.
 */
package unnamed;

public final class CodeMapping implements Comparable<Integer> {

	public int    value;
	public int    key;

	public CodeMapping(
		int  k
		, int v
	) {
		key   = k;
		value = v;
	}

	@Override
	public final int compareTo(
		Integer key
	) {
		return this.key - key.intValue();
	}

	@Override
	public final String toString() {
		return String.format("<%04X> <%04X> ", key, value);
	}
}
