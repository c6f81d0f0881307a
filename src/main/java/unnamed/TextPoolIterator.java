/*
 * Yields a TextPool's entries through getRichText, from index 0 upward; the pool's size is read
 * again on each hasNext call, and removal is refused.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Walks the strings of a TextPool in index order.
 */
final class TextPoolIterator implements Iterator<StringEntry> {
	private final TextPool pool;
	/**
	 * The index of the next entry to return, starting at 0.
	 */
	private int next;

	TextPoolIterator(TextPool pool) {
		this.pool = pool;
	}

	@Override
	public boolean hasNext() {
		return next < pool.size();
	}

	@Override
	public StringEntry next() {
		if (!hasNext()) throw new NoSuchElementException();
		return pool.getRichText(next++);
	}

	@Override
	public void remove() {
		throw new UnsupportedOperationException();
	}
}
