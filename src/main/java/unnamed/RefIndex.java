package unnamed;

/**
 * The 0-based index of a defined name in the link table's names.
 */
public final class RefIndex {
	private final int index;

	public RefIndex(int index) {
		this.index = index;
	}

	public int getIndex() {
		return index;
	}
}
