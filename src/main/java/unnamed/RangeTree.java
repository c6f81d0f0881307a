package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Values kept under blocks of cells, found by the blocks they meet. A value may stand under
 * several blocks and a block may hold several values.
 */
final class RangeTree<T> {
	private final ArrayList<CellRange> ranges = new ArrayList<CellRange>();
	private final ArrayList<T> values = new ArrayList<T>();

	final void add(CellRange range, T value) {
		ranges.add(new CellRange(range));
		values.add(value);
	}

	/** Takes value out from under range (the block it was added with); nothing else changes. */
	final void put(CellRange range, T value) {
		for (int i = ranges.size() - 1; i >= 0; i--) {
			if (values.get(i) == value && ranges.get(i).equals(range)) {
				ranges.remove(i);
				values.remove(i);
				return;
			}
		}
	}

	/** Adds to results every value whose block meets range, in the order they were added. */
	final void findAll(CellRange range, List<T> results) {
		for (int i = 0, size = ranges.size(); i < size; i++) {
			if (ranges.get(i).intersects(range)) results.add(values.get(i));
		}
	}

	/** Adds to results every value whose block holds the cell. */
	final void findAt(CellPosition position, List<T> results) {
		for (int i = 0, size = ranges.size(); i < size; i++) {
			if (ranges.get(i).contains(position.row, position.col)) results.add(values.get(i));
		}
	}
}
