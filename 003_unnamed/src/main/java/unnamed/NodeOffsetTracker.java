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
	TreeNode2 root;

	public interface OffsetHolder {
		int getOffset();
		void setOffset(int offset);
	}

	/** Modify Node offset. */
	static final void setNodeOffset(TreeNode2 n, int value) {
		((OffsetHolder)n).setOffset(value);
	}

	/** Access Node offset. */
	static final int getNodeOffset(TreeNode2 n) {
		return ((OffsetHolder)n).getOffset();
	}

	/**
	 * Adds the head's offset to the third node and subtracts the third node's former
	 * offset from every ancestor between them.
	 */
	@Override
	public final void mergeRanges(TreeNode2 head, TreeNode2 third) {
		// The old value is captured before third is updated. Example: head 10, third 4 and one
		// node between at 7 give third 14 and the between node 3.
		int point_diff = getNodeOffset(third);
		setNodeOffset(third, getNodeOffset(third) + getNodeOffset(head));
		// The walk stops only at head, so head must be an ancestor of third.
		for (TreeNode2 q = third.parent; q != head; q = q.parent) {
			setNodeOffset(q, getNodeOffset(q) - point_diff);
		}
	}

	/**
	 * When both nodes are the same, adds its offset to every node on the right
	 * spine of its left subtree.
	 */
	@Override
	public final void splitRanges(TreeNode2 boundary, TreeNode2 head) {
		// In every other case nothing changes.
		if (boundary == head && boundary.left != null) {
			int diff = getNodeOffset(boundary);
			for (TreeNode2 left = boundary.left; left != null; left = left.right) {
				setNodeOffset(left, getNodeOffset(left) + diff);
			}
		}
	}

	@Override
	public final void splitShape(BalancedTree owner, TreeNode2 boundary) {
		this.owner = owner;
		this.root = boundary;
	}

	/**
	 * Compute the absolute offset of a node by ascending to the root,
	 * adding each ancestor reached from its left side.
	 */
	public final int getAbsoluteOffset(TreeNode2 nd) {
		final TreeNode2 nd1 = root;

		TreeNode2 nd1_parent;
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
	public final void moveRanges(TreeNode2 tail, TreeNode2 destHead) {
		// Only destHead changes. tail keeps its offset.
		int dest_ab = getNodeOffset(destHead);
		setNodeOffset(destHead, dest_ab + getNodeOffset(tail));
	}

	@Override
	public final void copyRanges(TreeNode2 tail, TreeNode2 destHead) {
		setNodeOffset(tail, getNodeOffset(tail) - getNodeOffset(destHead));
	}
}
