/*
 * Walks forward through the siblings of the node given by setCurrentNode and returns nodes the
 * test accepts. NodeSearch calls nextMatch until isDone holds. reset returns the walk to its
 * not-started state, so one object can restart from a new node.
 */
package unnamed;

/**
 * A <code>NodeAxis</code> for moving horizontally, searching for next sibling.
 */
public final class SiblingAxis extends NodeAxis {

	/**
	 * Matches counted once position has reached the depth. With no chained step, isDone compares
	 * this against getCount to end the walk.
	 */
	private int		matchCount;
	/**
	 * -1 means the walk has not started, and nextMatch then begins at the sibling after
	 * currentNode.
	 */
	int				position	= -1;
	/**
	 * The node last examined. It is null before the first step, which keeps isDone false so the
	 * loop is entered.
	 */
	Node			current		= null;

	public SiblingAxis(final NodeTest test) {
		this(test, 0, 1);
	}

	public SiblingAxis(final NodeTest test, final int depth) {
		this(test, depth, 1);
	}

	public SiblingAxis(final NodeTest test, final int depth, final int count) {
		super(test, depth, count);
		// Puts position, current and matchCount into their not-started state before any search
		// uses the object.
		reset();
	}

	@Override
	public final Node nextMatch() {

		Node retValue = null;

		while (!isDone()) {

			if (position == -1) {

				// start at the sibling after currentNode
				NodeCursor index = new NodeCursor(currentNode);
				// next() skips UNKNOWN-type siblings and gives null past the last one, so current
				// can start as null.
				index.next();
				current = index.getNode();

				position = 0;

			} else if (!new NodeCursor(current).isSameNode(new NodeCursor(currentNode.getParent()))
					&& position <= getDepth()) { // limit to the parent
				// Top-level nodes step to their parent's next sibling, while root and detached
				// nodes step to their own next sibling.
				if (current.isTopLevel()) {
					NodeCursor index = new NodeCursor(current.getParent());
					index.next();
					current = index.getNode();
				} else if (current.isRoot()) {
					NodeCursor index = new NodeCursor(current);
					index.next();
					current = index.getNode();

				} else if (current.isDetached()) {
					NodeCursor index = new NodeCursor(current);
					index.next();
					current = index.getNode();
				}
			}

			// accepts is false for null. Accepted nodes raise position until it reaches the depth.
			// With depth 0, the first accepted node is counted and returned at once.
			if (accepts(current)) {
				retValue = current;
				if (position >= getDepth()) {
					matchCount++;
					break;
				} else {
					position++;
				}
			}
		}

		// Null when isDone already held on entry or nothing was accepted. Otherwise it is the last
		// accepted node, even if the loop ended through isDone before position reached the depth.
		return retValue;
	}

	@Override
	public final boolean isDone() {
		boolean bResult = false;

		if (current != null) {
			
			NodeCursor index = new NodeCursor(current);			
			NodeCursor parent = new NodeCursor(currentNode.getParent());	
			// The walk also stops once current reaches the parent of the start node or the sibling
			// after that parent.
			NodeCursor nextSibling = new NodeCursor(currentNode.getParent()).next();	
			
			// limit the depth and the parent
			bResult = !(position <= getDepth() && !index.isSameNode(parent)
					&& !index.isSameNode(nextSibling) && (getNextStep() != null || matchCount < getCount()));
		}

		return bResult;
	}

	@Override
	public final void reset() {
		super.reset();
		position = -1;
		current = null;
		matchCount = 0;
	}
}
