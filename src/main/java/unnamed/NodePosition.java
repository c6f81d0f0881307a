package unnamed;

/**
 * A position inside an element: a cursor on the element plus a child offset, where 0 is the first
 * child.
 */
public class NodePosition {
	// node of current position
	private NodeCursor	position;
	private int			offset;

	public NodePosition(final Node elem) {
		this(elem, 0);
	}

	public NodePosition(final Node elem, final int offset) {
		position = new NodeCursor(elem);
		this.offset = offset;
	}

	public NodePosition(final NodePosition other) {
		position = new NodeCursor(other.getNode());
		offset = other.offset;
	}

	/**
	 * Descends to the child node, once more for every step of offset.
	 */
	private static Node advanceNode(Node node, final int offset) {
		// A node that is not top level takes one extra descent, so offset 2 on a nested node
		// descends three times.
		if (node.isTopLevel() == false) {
			node = node.getChild();
		}

		for (int count = offset; count != 0; count--) {
			node = node.getChild();
		}

		return node;
	}

	/**
	 * increase offset.
	 */
	public final void increment() {
		// The assertion lets offset reach childCount, one past the last child, after which isValid
		// is false.
		assert offset < (position.getNode()).getChildCount() : "out of scope";
		offset++;
	}

	/**
	 * decrease offset;
	 */
	public final void decrement() {
		assert offset > 0 : "out of scope";
		offset--;
	}

	public final Node getNode() {
		return position.getNode();
	}

	// reset container and offset.
	public final void assign(final Node con, final int start) {
		position = new NodeCursor(con);
		offset = start;
	}

	/**
	 * Returns false when this position is the same as the other one or precedes it.
	 */
	public final boolean isBefore(final NodePosition other) {
		boolean result = false;

		// use == for comparison
		if (isSamePosition(other) == false) {
			assert position.getNode().getRunList() == other.getNode().getRunList() : "Attempt to compare indices into different arrays.";

			if (position.getNode() != other.getNode()) { // Compare positions in
															// different containers

				// Let's find their common ancestors.
				Node me = getNode();
				Node you = other.getNode();

				final short myLevel = me.getLevel();
				final short yourLevel = you.getLevel();
				final short minLevel = yourLevel < myLevel ? yourLevel : myLevel;

				// Ancestors are compared level by level. The first differing pair decides and the
				// loop stops there. If no pair differs, result stays false and the method returns
				// true.
				for (int i = 1; i < minLevel; i++) {
					final Node ntA = advanceNode(me, myLevel - i);
					final Node ntB = advanceNode(you, yourLevel - i);

					if (ntA != ntB) {
						// Look sideways from Node A to see if we can find B
						Node next = ntA.getParent().getNextSibling();
						// The sideways walk stops at the root, so reaching it without meeting B
						// leaves result false.
						while (next != null && !next.isRoot() && !result) {
							if (next == ntB) {
								result = true;
							} else {
								next = next.getParent().getNextSibling();
							}
						}
						break;
					}
				}
			} else {
				result = offset < other.offset;
			}
		} else {
			result = true;
		}

		return !result;
	}

	public final boolean isSamePosition(final NodePosition other) {
		// use == for comparison
		return offset == other.offset && position.getNode() == other.getNode();
	}

	public final int getOffset() {
		return offset;
	}

	public final boolean isFirst() {
		return offset == 0;
	}

	public final boolean isLast() {
		return offset == (position.getNode().getChildCount() - 1);
	}

	public final boolean isValid() {
		return offset >= 0 && offset < position.getNode().getChildCount();
	}
}
