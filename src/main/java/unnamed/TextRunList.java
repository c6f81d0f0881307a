package unnamed;

/**
 * The nodes of one part's document tree, kept flat in document order (see {@link Node}). Each of
 * the add methods puts a new element, its start and end node, before the cursor's node and returns
 * its start; a text piece gets no end node.
 */
public class TextRunList extends IntrusiveList<Node> {

	/** Told when a part is added to the document. */
	public interface Listener {
		void onPartAdded(SlidePartHolder part);
	}

	private SlidePartHolder holder;

	public final int getCount() {
		return getItemCount();
	}

	public final Node getFirstNode() {
		return getFirst();
	}

	public final Node getLastNode() {
		return getLast();
	}

	/** The part's root element, its first node. */
	public final Node getRoot() {
		return getFirst();
	}

	public final Node getRootNode() {
		return getFirst();
	}

	/** The index-th child of the given type of parent, or null. */
	public final Node findNode(final Node parent, final ElementType type, final int index) {
		return parent.getChild(type, index);
	}

	/** The part's root element, as the shape node that contains the whole tree. */
	public final ShapeNode getContainer() {
		return (ShapeNode) getFirst();
	}

	public final Node getNode() {
		return getFirst();
	}

	/** The document of the part that holds this list, or null for a list of no part. */
	public final BaseDocument getEnvironment() {
		final SlidePartHolder part = getHolder();
		return part == null ? null : part.getDocument();
	}

	/** The part that holds this tree, or null for a scratch list. */
	public final SlidePartHolder getSlidePart() {
		return holder;
	}

	public final SlidePartHolder getPart() {
		return holder;
	}

	public final SlidePartHolder getHolder() {
		return holder;
	}

	public final SlidePartHolder getRelation() {
		return holder;
	}

	public final SlidePartHolder getPartHolder() {
		return holder;
	}

	/** The root element of a slide's tree (p:sld). */
	public final Node getSlideNode() {
		return getFirst();
	}

	/** Marks the part of this tree changed (or not), so it is kept and written. */
	public final void setChanged(final boolean changed) {
		if (getHolder() != null)
			getHolder().setModified(changed);
	}

	public final void setHolder(final SlidePartHolder holder) {
		this.holder = holder;
	}

	public final ShapeNode appendNode(final NodeCursor cursor, final ElementType type) {
		return (ShapeNode) createNode(cursor, type);
	}

	public final ShapeNode addNode(final NodeCursor cursor, final ElementType type) {
		return (ShapeNode) createNode(cursor, type);
	}

	public final ShapeNode addElement(final NodeCursor cursor, final ElementType type) {
		return (ShapeNode) createNode(cursor, type);
	}

	public final Node insertChild(final NodeCursor cursor, final ElementType type) {
		return createNode(cursor, type);
	}

	public final Node insertElement(final NodeCursor cursor, final ElementType type) {
		return createNode(cursor, type);
	}

	/**
	 * Makes an element of the given type at the cursor, in the node class that stands for that type,
	 * and gives it its end node.
	 */
	public final Node createNode(final NodeCursor cursor, final ElementType type) {
		final NodeCursor at = cursor;
		final Node node;
		switch (type) {
		case P2006_PIECE:
			return new TextNode2(at);
		case P2006_SLD:
			node = new SlideNode(at);
			break;
		case A2006_P:
			node = new ParagraphNode(at);
			break;
		case P2006_SP:
			node = new ShapeBaseNode(at);
			break;
		case P2006_PIC:
			node = new PictureNode(at);
			break;
		case P2006_CXNSP:
			node = new ConnectorNode(at);
			break;
		case P2006_GRAPHICFRAME:
			node = new GraphicFrameNode(at);
			break;
		case A2006_TBL:
			node = new TableNode(at);
			break;
		default:
			node = new ShapeNode(at, type);
		}
		new XmlCursor(at, node);
		return node;
	}

	/** Adds a node that belongs to no list, with its children and end node, at the end. */
	public final void add(final ShapeNode node) {
		if (node.getOwner() == null) {
			addLast(node);
			if (node.end != null && node.end.getOwner() == null)
				addLast(node.end);
		}
	}

	/**
	 * Moves the nodes from start up to end (not included; null for the end of the list) to the
	 * cursor's list, before the cursor's node.
	 */
	public final void moveRange(final NodeCursor destination, final Node start, final Node end) {
		final TextRunList target = destination.getOwner();
		final Node before = destination.getNode();
		Node node = start;
		while (node != null && node != end) {
			final Node next = node.getNextSibling();
			remove(node);
			if (before == null)
				target.addLast(node);
			else
				target.insertBefore(before, node);
			node = next;
		}
	}
}
