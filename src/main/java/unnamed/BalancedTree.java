package unnamed;

import java.util.ArrayList;

/**
 * Binary search tree over BalancedTreeNode, kept balanced by a SpanEditor (RedBlackFixer). Later nodes sit
 * on the left: header.left is the last node, header.right the first, header.parent the root.
 * Every rotation and removal is reported to the SpanMutators first, so data the nodes keep
 * relative to their ancestors (NodeOffsetTracker) stays right.
 */
public class BalancedTree {
	public final BalancedTreeNode header;
	/** Number of nodes, the header aside. */
	public int size;
	final SpanEditor balancer;
	protected final ArrayList<SpanMutator> mutators = new ArrayList<SpanMutator>();
	protected final ArrayList<Integer> mutatorIds = new ArrayList<Integer>();

	public BalancedTree(BalancedTreeNode header, SpanEditor balancer) {
		this.header = header;
		this.balancer = balancer;
		header.flags |= 0x80000000;
		header.parent = null;
		header.left = header;
		header.right = header;
	}

	public final boolean isEmpty() {
		return header.parent == null;
	}

	/** Links node in right after previous (the header: before the first node). */
	public final void insertAfter(BalancedTreeNode previous, BalancedTreeNode node) {
		node.left = null;
		node.right = null;
		balancer.applyToRange(node);
		if (header.parent == null) {
			node.parent = header;
			header.parent = node;
			header.left = node;
			header.right = node;
		} else if (previous == header) {
			BalancedTreeNode first = header.right;
			first.right = node;
			node.parent = first;
			header.right = node;
		} else if (previous.left == null) {
			previous.left = node;
			node.parent = previous;
			if (header.left == previous) {
				header.left = node;
			}
		} else {
			BalancedTreeNode parent = previous.left;
			while (parent.right != null) {
				parent = parent.right;
			}
			parent.right = node;
			node.parent = parent;
		}
		size++;
		balancer.applyToShape(this, node);
	}

	/** Takes node out of the tree and rebalances it. */
	public final void remove(BalancedTreeNode node) {
		BalancedTreeNode replacement = node;
		if (node.left != null && node.right != null) {
			// the node that follows it: the first one of its left subtree
			replacement = node.left;
			while (replacement.right != null) {
				replacement = replacement.right;
			}
		}
		for (SpanMutator mutator : mutators) {
			if (replacement != node) {
				mutator.mergeRanges(node, replacement);
			}
			mutator.splitRanges(replacement, node);
		}
		BalancedTreeNode child;
		BalancedTreeNode childParent;
		if (replacement != node) {
			child = replacement.left;
			node.right.parent = replacement;
			replacement.right = node.right;
			if (replacement != node.left) {
				childParent = replacement.parent;
				if (child != null) {
					child.parent = childParent;
				}
				childParent.right = child;
				replacement.left = node.left;
				node.left.parent = replacement;
			} else {
				childParent = replacement;
			}
			replaceChild(header, node, replacement);
			replacement.parent = node.parent;
			// the replacement takes the node's colour; the node's slot now carries the colour removed
			balancer.applyToRanges(replacement, node);
		} else {
			child = node.left != null ? node.left : node.right;
			childParent = node.parent;
			if (child != null) {
				child.parent = node.parent;
			}
			replaceChild(header, node, child);
			if (header.left == node) {
				header.left = child == null ? node.parent : outermost(child, true);
			}
			if (header.right == node) {
				header.right = child == null ? node.parent : outermost(child, false);
			}
		}
		size--;
		balancer.applyToShapeRange(this, node, child, childParent);
		node.parent = null;
		node.left = null;
		node.right = null;
	}

	private static BalancedTreeNode outermost(BalancedTreeNode node, boolean left) {
		for (BalancedTreeNode next = left ? node.left : node.right; next != null; next = left ? node.left : node.right) {
			node = next;
		}
		return node;
	}

	private static void replaceChild(BalancedTreeNode header, BalancedTreeNode node, BalancedTreeNode child) {
		BalancedTreeNode parent = node.parent;
		if (parent == header) {
			header.parent = child;
		} else if (parent.left == node) {
			parent.left = child;
		} else {
			parent.right = child;
		}
	}

	/** node's right child takes its place and node becomes that child's left child. */
	public final void rotateLeft(BalancedTreeNode node, BalancedTreeNode header) {
		BalancedTreeNode pivot = node.right;
		for (SpanMutator mutator : mutators) {
			mutator.copyRanges(node, pivot);
		}
		node.right = pivot.left;
		if (pivot.left != null) {
			pivot.left.parent = node;
		}
		pivot.parent = node.parent;
		replaceChild(header, node, pivot);
		pivot.left = node;
		node.parent = pivot;
	}

	/** node's left child takes its place and node becomes that child's right child. */
	public final void rotateRight(BalancedTreeNode node, BalancedTreeNode header) {
		BalancedTreeNode pivot = node.left;
		for (SpanMutator mutator : mutators) {
			mutator.moveRanges(node, pivot);
		}
		node.left = pivot.right;
		if (pivot.right != null) {
			pivot.right.parent = node;
		}
		pivot.parent = node.parent;
		replaceChild(header, node, pivot);
		pivot.right = node;
		node.parent = pivot;
	}
}
