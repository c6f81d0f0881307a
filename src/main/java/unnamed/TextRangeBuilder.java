package unnamed;

/**
 * Copies a stretch of a part's tree, from one node to another with both included, into a scratch
 * tree that the caller hands back to the memory manager when done.
 */
public final class TextRangeBuilder {

	/** Null when either node is missing. */
	public final TextRunList between(final Node first, final Node last) {
		if (first == null || last == null)
			return null;
		return PoolManager.copyNodes(first, last.getNextSibling());
	}
}
