package unnamed;

/**
 * Keeps the relative offsets stored in tree nodes consistent while the owning shape changes.
 *
 * Each node stores an offset relative to its ancestors; the absolute offset is
 * found by walking up to the root.
 */
public final class NodeOffsetTracker implements SpanMutator {
	/**
	 * Both fields stay null until splitShape() is called.
	 */
	BalancedTree owner;
	BalancedTreeNode root;

	public interface OffsetHolder {
		int getOffset();
		void setOffset(int offset);
	}

	/** Modify Node offset. */
	static final void setNodeOffset(BalancedTreeNode n, int value) {
		((OffsetHolder)n).setOffset(value);
	}

	/** Access Node offset. */
	static final int getNodeOffset(BalancedTreeNode n) {
		return ((OffsetHolder)n).getOffset();
	}

	/**
	 * Adds the head's offset to the third node and subtracts the third node's former
	 * offset from every ancestor between them.
	 */
	@Override
	public final void mergeRanges(BalancedTreeNode head, BalancedTreeNode third) {
		// The old value is captured before third is updated. Example: head 10, third 4 and one
		// node between at 7 give third 14 and the between node 3.
		int point_diff = getNodeOffset(third);
		setNodeOffset(third, getNodeOffset(third) + getNodeOffset(head));
		// The walk stops only at head, so head must be an ancestor of third.
		for (BalancedTreeNode q = third.parent; q != head; q = q.parent) {
			setNodeOffset(q, getNodeOffset(q) - point_diff);
		}
	}

	/**
	 * When both nodes are the same, adds its offset to every node on the right
	 * spine of its left subtree.
	 */
	@Override
	public final void splitRanges(BalancedTreeNode boundary, BalancedTreeNode head) {
		// In every other case nothing changes.
		if (boundary == head && boundary.left != null) {
			int diff = getNodeOffset(boundary);
			for (BalancedTreeNode left = boundary.left; left != null; left = left.right) {
				setNodeOffset(left, getNodeOffset(left) + diff);
			}
		}
	}

	@Override
	public final void splitShape(BalancedTree owner, BalancedTreeNode boundary) {
		this.owner = owner;
		this.root = boundary;
	}

	/**
	 * Compute the absolute offset of a node by ascending to the root,
	 * adding each ancestor reached from its left side.
	 */
	public final int getAbsoluteOffset(BalancedTreeNode nd) {
		final BalancedTreeNode nd1 = root;

		BalancedTreeNode nd1_parent;
		int accumulated_offset = getNodeOffset(nd);
		nd1_parent = nd.parent;
		if (nd1_parent != null) {
			for (; nd1_parent != nd1; )
			{
				if (nd == nd1_parent.left) {
					accumulated_offset += getNodeOffset(nd1_parent);
				}
				nd = nd1_parent;
				nd1_parent = nd.parent;
			}
		}


		return accumulated_offset;
	}

	@Override
	public final void moveRanges(BalancedTreeNode tail, BalancedTreeNode destHead) {
		// Only destHead changes. tail keeps its offset.
		int dest_ab = getNodeOffset(destHead);
		setNodeOffset(destHead, dest_ab + getNodeOffset(tail));
	}

	@Override
	public final void copyRanges(BalancedTreeNode tail, BalancedTreeNode destHead) {
		setNodeOffset(tail, getNodeOffset(tail) - getNodeOffset(destHead));
	}
}
