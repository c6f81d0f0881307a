package unnamed;

/**
 * Cursor over the sibling nodes of a TextRunList. A null node means the cursor has run past the
 * end.
 */
public final class NodeCursor {

	private Node node;

	private TextRunList owner;

	/**
	 * Starts at the first node of the owner.
	 */
	public NodeCursor(final TextRunList owner) {
		this.node = owner.getFirstNode();
		this.owner = owner;
	}

	/**
	 * Starts at the specified node.
	 */
	public NodeCursor(final Node node) {
		this.node = node;
		this.owner = node.getRunList();
	}

	/**
	 * Copies the specified cursor.
	 */
	public NodeCursor(final NodeCursor node) {
		this.node = node.node;
		this.owner = node.owner;
	}

	/**
	 * Access current enumerated node.
	 * 
	 * @return Returns the current node.
	 */
	public final Node getNode() {
		return node;
	}

	/**
	 * With no current node, this falls back to the owner captured at construction.
	 */
	public final TextRunList getOwner() {
		return node == null ? owner : node.getRunList();
	}

	/**
	 * Set access to next node.
	 * 
	 * @return Returns the cursor itself.
	 */
	public final NodeCursor next() {
		// An empty owner pushes the cursor off the end even when a node was set.
		if(owner.getCount() == 0) node = null;
		if(node != null){
			node = node.getNextSibling();
			// skip nodes of unknown type
			while(node != null && node.getType() == ElementType.UNKNOWN ) {
				node = node.getNextSibling();
			}
		}
		else node = null;
		return this;
	}

	/**
	 * Set access to previous node.
	 * 
	 * @return Returns the cursor itself.
	 */
	public final NodeCursor previous() {
		if (node != null)
			node = node.getPrevSibling();
		else {
			// Stepping back from past the end lands on the owner's last node. An empty list throws
			// IllegalAccessError.
			node = getOwner().getLastNode();
			if (node == null)
				throw new java.lang.IllegalAccessError("NodeIndex prev()");
		}
		return this;
	}

	public final NodeCursor copyNext() {
		return new NodeCursor(this).next();
	}

	/**
	 * Set access to parent node, used for children.
	 */
	public final void moveToParent() {
		if (node != null)
			node = node.getParent();
	}

	public final boolean isSameNode(final NodeCursor n) {
		return node == n.node;
	}

	/**
	 * Jump to specific node.
	 * 
	 * @param o
	 * @return
	 */
	public final NodeCursor jumpTo(final Node o) {
		// both nodes must be non-null
		node.getRunList();
		// The owner is not updated, so o may come from another run list; getOwner then follows o.
		o.getRunList();
		
		node = o;
		
		return this;
	}

	/**
	 * Jump to specific node.
	 * 
	 * @param n
	 */
	public final NodeCursor jumpToNode(final Node n) {
		// both nodes must be non-null
		node.getRunList();
		n.getRunList();
		node = n;
		return this;
	}

	/**
	 * Check if the node reach head.
	 * 
	 * @return
	 */
	public final boolean isFirst() {
		// Both checks are false on an empty owner, even when node and the first node are both
		// null.
		return	owner.getCount() > 0 &&
				owner.getFirstNode() == node;
	}

	/**
	 * Check if the node reach tail.
	 * 
	 * @return
	 */
	public final boolean isLast() {
		return	owner.getCount() > 0 && 
				owner.getLastNode() == node;

	}
}
