package unnamed;

import java.util.BitSet;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Row numbers of a sheet, such as the rows an auto filter's column lets through.
 */
public final class RowSet {
	private final BitSet rows = new BitSet();

	public void add(int row) {
		rows.set(row);
	}

	/** Adds the rows first to last, both included. */
	public void addRange(int first, int last) {
		if (first <= last) rows.set(first, last + 1);
	}

	public boolean contains(int row) {
		return rows.get(row);
	}

	public void clear() {
		rows.clear();
	}

	/**
	 * The rows that both sets hold: a filter combines its columns' sets this way, so that a row
	 * stays shown only when every column lets it through.
	 */
	public static RowSet union(RowSet a, RowSet b) {
		RowSet both = new RowSet();
		both.rows.or(a.rows);
		both.rows.and(b.rows);
		return both;
	}

	/** The rows first to last that the set holds, in order. */
	public Iterator<Integer> matchingRows(int first, int last) {
		return new Rows(first, last, true);
	}

	/** The rows first to last that the set does not hold, in order. */
	public Iterator<Integer> nonMatchingRows(int first, int last) {
		return new Rows(first, last, false);
	}

	private final class Rows implements Iterator<Integer> {
		private final int last;
		private final boolean held;
		private int next;

		Rows(int first, int last, boolean held) {
			this.last = last;
			this.held = held;
			this.next = find(first);
		}

		private int find(int from) {
			return held ? rows.nextSetBit(from) : rows.nextClearBit(from);
		}

		@Override
		public boolean hasNext() {
			return next >= 0 && next <= last;
		}

		@Override
		public Integer next() {
			if (!hasNext()) throw new NoSuchElementException();
			int row = next;
			next = find(row + 1);
			return row;
		}

		@Override
		public void remove() {
			throw new UnsupportedOperationException();
		}
	}
}
