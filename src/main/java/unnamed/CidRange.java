/*
 * Maps an inclusive code range onto consecutive values starting at value. compareTo against an
 * Integer returns 0 for any code inside the range, so binary search lands on the containing range.
 */
package unnamed;

public final class CidRange implements Comparable<Integer> {

	private int low, high;
	private int value;

	public CidRange(
		int l
		, int u, int v
	) {
		low   = l;
		high  = u;
		value = v;
	}

	@Override
	public final int compareTo(
		Integer key
	) {
		int k = key;
		return low <= k && k <= high ? 0 : high < k ? -1 : 1;
	}

	public final int map(
		int k
	) {
		return value + k - low;
	}

	@Override
	public final String toString() {
		return String.format("<%04X> <%04X> <%04X> ", low, high, value);
	}
}
