/*
 * Adds to CharSeq a nested callback for inserted, changed, moved or removed item ranges.
 */
package unnamed;

public interface ListChangeObserver extends CharSeq {
	public interface RangeListener {
		void onRangeInserted(int positionStart, int itemCount, int type);
		void onRangeChanged(int positionStart, int itemCount);
		void onRangeMoved(int positionStart, int itemCount);
		void onRangeRemoved(int positionStart, int itemCount, int type);
	}
}
