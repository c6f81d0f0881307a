package unnamed;

/** tree node with position offset tracking */
public class OffsetNode extends BalancedTreeNode implements NodeOffsetTracker.OffsetHolder {
	/**
	 * The stored offset is relative. position() turns it into an absolute value.
	 */
	int offset;

	public OffsetNode(int offset) {
		this.offset = offset;
	}

	@Override
	public final int getOffset() {
		return (this.offset);
	}

	/**
	 * Moves only this node by delta. The right spine of its left subtree is compensated, so every
	 * left descendant keeps its position. Example: this node at 10 with a left child at -4
	 * (absolute 6), delta 3: 13 + (-7) = 6.
	 */
	public final void addOffset(int delta) {
		NodeOffsetTracker.setNodeOffset(this, NodeOffsetTracker.getNodeOffset(this) + delta);
		for (BalancedTreeNode nd = left; nd != null; nd = nd.right) {
			NodeOffsetTracker.setNodeOffset(nd, NodeOffsetTracker.getNodeOffset(nd) - delta);
		}
	}

	public final void subtractOffset(int delta) {
		addOffset( -delta );
	}

	/** Sums the offsets on the way up to the root, counting each ancestor reached from its left side. */
	public final int position() {
		BalancedTreeNode nd = this;
		int accumulated = NodeOffsetTracker.getNodeOffset(this);
		BalancedTreeNode parent = this.parent;
		if (parent != null) {
			for (; !parent.isHeader(); ) {
				if (nd == parent.left) {
					accumulated += NodeOffsetTracker.getNodeOffset(parent);
				}
				nd = parent;
				parent = nd.parent;
			}
		}
		return accumulated;
	}

	@Override
	public final void setOffset(int offset) {
		this.offset = offset;
	}
}
