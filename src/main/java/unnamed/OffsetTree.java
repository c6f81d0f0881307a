package unnamed;

import java.io.StringWriter;

/**
 * Tree whose nodes hold relative offsets, kept consistent by the tracker during shape changes.
 */
public class OffsetTree extends BalancedTree {
	NodeOffsetTracker offsetTracker = new NodeOffsetTracker();

	public OffsetTree(OffsetNode root) {
		super(root, new RedBlackFixer());
		final SpanMutator offsetTracker = this.offsetTracker;
		mutators.add(offsetTracker);
		mutatorIds.add(25);
		// Binds the tracker to this shape and its header. Absolute offsets are summed up to the
		// header.
		offsetTracker.splitShape(this, this.header);
	}

	// convert pointer to node into a document offset
	public final int offsetOf(OffsetNode nd) {
		return offsetTracker.getAbsoluteOffset(nd);
	}

	/** Links node in right after previous, at the given absolute position. */
	public final void insertAt(OffsetNode previous, OffsetNode node, int position) {
		NodeOffsetTracker.setNodeOffset(node, position - offsetOf(previous));
		insertAfter(previous, node);
	}

	/**
	 * Unlinks endf, gives it the absolute position startPos and links it again.
	 */
	public final void shiftRange(OffsetNode startf,
			OffsetNode endf, int startPos) {
		final NodeOffsetTracker offsetTracker = this.offsetTracker;

		offsetTracker.owner.remove(endf);

		int ancestor_absolute;
		// Linked in after startf, endf lies in startf's left subtree, so its offset is relative to
		// startf (the header: to its own offset), as insertAt does. Example: startf at absolute 40
		// and startPos 25 gives a stored offset of -15.
		ancestor_absolute = offsetTracker.getAbsoluteOffset(startf);

		NodeOffsetTracker.setNodeOffset(endf, startPos - ancestor_absolute );
		offsetTracker.owner.insertAfter(startf, endf);
	}

	/**
	 * Adds the delta to the node and to every ancestor reached from its right side.
	 */
	public final void shiftNode(OffsetNode nd, int newpos) {
		BalancedTreeNode au = nd;
		final NodeOffsetTracker offsetTracker = this.offsetTracker;
		final BalancedTreeNode root = offsetTracker.root;

		if (nd == offsetTracker.root) return;

		int nd_local = NodeOffsetTracker.getNodeOffset(nd);
		NodeOffsetTracker.setNodeOffset(nd, nd_local + newpos);

		// advance up tree until root is reached
		BalancedTreeNode au2 = nd.parent;
		while (au2 != root) {
			if (au2.right == au) {
				int ancestor_global = NodeOffsetTracker.getNodeOffset(au2);
				NodeOffsetTracker.setNodeOffset(au2, ancestor_global + newpos);
			}
			au = au2;
			au2 = au.parent;
		}
	}

	public final OffsetNode findNodeAt(int offset) {
		NodeOffsetTracker offsetTracker = this.offsetTracker;
		// The search begins below the tracker root. If no node matches, the tracker root itself is
		// returned.
		BalancedTreeNode candidate = offsetTracker.root;
		BalancedTreeNode nd = offsetTracker.root.parent;
		while (nd != null) {
			int ndOffset;
			ndOffset = NodeOffsetTracker.getNodeOffset(nd);
			// Each node whose offset is at least the remaining value becomes the candidate, and
			// the search moves right. Otherwise the offset is reduced and the search moves left.
			if (offset <= ndOffset) {
				candidate = nd;
				nd = nd.right;
			} else {
				offset -= ndOffset;
				nd = nd.left;
			}
		}
		return (OffsetNode)candidate;
	}

	@Override
	public String toString() {
		final StringWriter toStringWriter = new StringWriter();
		return toStringWriter.toString();
	}
}
