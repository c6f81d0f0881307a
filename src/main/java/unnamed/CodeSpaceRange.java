/*
 * Holds an inclusive code range and its width in bytes; ranges compare by low bound only, so
 * sorting lists them by starting code.
 */
package unnamed;

public final class CodeSpaceRange implements Comparable {
	public int low, high;
	public int size;

	public CodeSpaceRange(
		int  l
		, int h
		, int s
	) {
		low  = l;
		high = h;
		size = s;
	}

	@Override
	public final int compareTo(
		Object key
	) {
		CodeSpaceRange k = (CodeSpaceRange)key;
		return low <k.low ? -1 : low > k.low ? 1 : 0;
	}

	@Override
	public final String toString() {
		return String.format("<%04X> <%04X> <%04X> ", low, high, size);
	}
}
