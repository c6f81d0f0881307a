package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * One node of a part's document tree. The tree is kept flat in a {@link TextRunList}: an element
 * is its start node, then its children, then its end node (an {@link XmlCursor}); a text piece is a
 * leaf with no end node. A node joins the list when it is made, just before the cursor's node (at
 * the end when the cursor is past the last node).
 */
public class Node extends IntrusiveNode<Node> {
	private static final long serialVersionUID = -2750912637826551872L;

	private final ElementType type;

	private final KeyedPropertySet properties = new KeyedPropertySet();

	/** The end node of an element; null for a leaf and for an end node itself. */
	XmlCursor end;

	/** The layout shape that shows this node, set while the part is formatted. */
	private transient Shape shape;

	/** The page size and background of a slide made in the program (see PresentationDocument.createSlide). */
	private transient SlideFormat format;

	/** The element's name and attributes as read from the part's XML; null for a node made in the program. */
	private PartXmlReader.Markup markup;

	public Node(final NodeCursor cursor, final ElementType type) {
		super(null, null);
		this.type = type;
		if (cursor != null)
			insertAt(cursor, this);
	}

	/** Puts the node into the cursor's list, before the cursor's node. */
	static void insertAt(final NodeCursor cursor, final Node node) {
		final TextRunList list = cursor.getOwner();
		if (list == null)
			return;
		if (cursor.getNode() == null)
			list.addLast(node);
		else
			list.insertBefore(cursor.getNode(), node);
	}

	public final ElementType getType() {
		return type;
	}

	public final ElementType getElementType() {
		return type;
	}

	public final ElementType getVersion() {
		return type;
	}

	/** True for a node that holds no children (a text piece, or a node given no end yet). */
	public boolean isLeaf() {
		return end == null;
	}

	/** The list that holds this node, or null once it was removed. */
	@Override
	public final TextRunList getOwner() {
		return (TextRunList) super.getOwner();
	}

	public final TextRunList getRunList() {
		return getOwner();
	}

	public final TextRunList getOwnerList() {
		return getRunList();
	}

	public final TextRunList getContainer() {
		return getRunList();
	}

	/** The tree of the part this node belongs to, through which its part holder is reached. */
	public final TextRunList getRef() {
		return getRunList();
	}

	public final TextRunList getPartInfo() {
		return getRunList();
	}

	public final TextRunList getPooled() {
		return getRunList();
	}

	public final TextRunList getSlidePart() {
		return getRunList();
	}

	/** The relationships of the part this node belongs to, or null outside a part. */
	public final RelationshipSet getRelationships() {
		final TextRunList list = getRunList();
		return list == null || list.getHolder() == null ? null : list.getHolder().getRelationships();
	}

	/**
	 * The last node of this element: the end node of an element, the end node itself for an end
	 * node, null for a leaf. Moving a cursor there and on skips the whole element.
	 */
	public XmlCursor getParent() {
		return end;
	}

	/** The end node, where the content an edit of this element may change stops. */
	public final XmlCursor getTargetNode() {
		return getParent();
	}

	/**
	 * A copy of the element's content up to its end node, as a text command keeps it for undo;
	 * empty for a leaf.
	 */
	public final TextRunList getTextBody() {
		return getParent() == null ? new TextRunList() : PoolManager.copyRange(this, getParent());
	}

	public final XmlCursor getEnd() {
		return getParent();
	}

	public final XmlCursor getCursor() {
		return getParent();
	}

	public final XmlCursor getChildCursor() {
		return getParent();
	}

	public final XmlCursor expand() {
		return getParent();
	}

	/** The start node of the element, for a start node or leaf itself. */
	public Node getElement() {
		return this;
	}

	/** The node after this one in document order, or null at the end of the list. */
	public final Node getNextSibling() {
		return getNext();
	}

	/** The node before this one in document order, or null at the start of the list. */
	public final Node getPrevSibling() {
		return getPrev();
	}

	public final Node getPrevious() {
		return getPrev();
	}

	/** The start node of the element that holds this one, or null at the top of the list. */
	public final Node getChild() {
		if (!isTopLevel())
			return getElement();
		int depth = 0;
		for (Node node = getPrev(); node != null; node = node.getPrev()) {
			if (node instanceof XmlCursor)
				depth++;
			else if (!node.isLeaf()) {
				if (depth == 0)
					return node;
				depth--;
			}
		}
		return null;
	}

	public final Node getParentNode() {
		return getChild();
	}

	/**
	 * The position of this node in its part's list, counted from 0: the part's root, its first
	 * node, answers 0, and a run's text never does.
	 */
	public final int getChildIndex() {
		int index = 0;
		for (Node node = getElement().getPrev(); node != null; node = node.getPrev())
			index++;
		return index;
	}

	/** False for an end node, which stands inside its own element. */
	public boolean isTopLevel() {
		return true;
	}

	/** The number of elements that hold this node; 0 for the nodes at the top of the list. */
	public final short getLevel() {
		short level = 0;
		for (Node node = getElement().getChild(); node != null; node = node.getChild())
			level++;
		return level;
	}

	public final boolean isRoot() {
		return getLevel() == 0;
	}

	public final boolean isDetached() {
		return getOwner() == null;
	}

	/** The nearest enclosing element of the given type, or null. */
	public final Node getAncestor(final ElementType ancestorType) {
		Node node = getElement().getChild();
		while (node != null && node.getType() != ancestorType)
			node = node.getChild();
		return node;
	}

	/**
	 * The index-th direct child of the given type (counted from 0), or null. A part's root (sld,
	 * sldLayout, sldMaster, notes) is looked through to its cSld, as the editor's commands reach
	 * spTree straight from the root.
	 */
	public final Node getChild(final ElementType childType, int index) {
		if (end == null)
			return null;
		Node common = null;
		for (Node node = getNext(); node != null && node != end; node = node.next()) {
			if (node.getType() == childType && index-- == 0)
				return node;
			if (node.getType() == ElementType.P2006_CSLD && common == null && isRoot())
				common = node;
		}
		return common == null ? null : common.getChild(childType, index);
	}

	/** The first direct child of the given type, or null. */
	public final Node getChild(final ElementType childType) {
		return getChild(childType, 0);
	}

	public final Node findElement(final ElementType childType) {
		return getChild(childType, 0);
	}

	public final Node findElement(final ElementType childType, final int index) {
		return getChild(childType, index);
	}

	public final Node findNode(final ElementType childType, final int index) {
		return getChild(childType, index);
	}

	/** Every direct child of the given type, in order. */
	public final List<Node> findChildren(final ElementType childType) {
		final List<Node> children = new ArrayList<Node>();
		if (end != null)
			for (Node node = getNext(); node != null && node != end; node = node.next())
				if (node.getType() == childType)
					children.add(node);
		return children;
	}

	/** The first node the search from this node finds, or null. */
	public final Node selectNode(final NodeAxis search) {
		final List<Node> found = new NodeSearch().search(this, search);
		return found.isEmpty() ? null : found.get(0);
	}

	/** The number of direct children, or for a leaf the length of its content. */
	public final int getChildCount() {
		if (end == null)
			return getLength();
		int count = 0;
		for (Node node = getNext(); node != null && node != end; node = node.next())
			count++;
		return count;
	}

	/** The node after this one and its children: the next sibling within the same element. */
	private Node next() {
		return end == null ? getNext() : end.getNext();
	}

	/** The length of the node's content: its children for an element, nothing for a bare leaf. */
	public int getLength() {
		return end == null ? 0 : getChildCount();
	}

	public final KeyedPropertySet getProperties() {
		return properties;
	}

	public final PartXmlReader.Markup getMarkup() {
		return markup;
	}

	public final void setMarkup(final PartXmlReader.Markup markup) {
		this.markup = markup;
	}

	/** The element's local name as it was read ("prstGeom"), or "" for a node made in the program. */
	public final String getLocalName() {
		if (markup == null)
			return "";
		final int colon = markup.name.indexOf(':');
		return colon < 0 ? markup.name : markup.name.substring(colon + 1);
	}

	/** An attribute's value as it was read, by its local name; null when the element has none. */
	public final String getAttribute(final String localName) {
		if (markup == null)
			return null;
		for (int i = 0; i < markup.attributeNames.size(); i++) {
			final String name = markup.attributeNames.get(i);
			if (name.equals(localName) || name.endsWith(":" + localName) && !name.startsWith("xmlns"))
				return markup.values.get(i);
		}
		return null;
	}

	/** The first direct child of the local name, or null. */
	public final Node findChild(final String localName) {
		for (final Node child : childrenOf(this))
			if (child.getLocalName().equals(localName))
				return child;
		return null;
	}

	/**
	 * Sets an attribute that has no property of its own, kept with the element's markup so that it
	 * is written back; null removes it.
	 */
	public final void setAttribute(final String localName, final String value) {
		if (markup == null)
			markup = new PartXmlReader.Markup(PartXmlReader.nameOf(getType()));
		final int index = attributeIndex(localName);
		if (index >= 0 && value == null) {
			markup.attributeNames.remove(index);
			markup.values.remove(index);
			markup.keys.remove(index);
		} else if (index >= 0) {
			markup.values.set(index, value);
		} else if (value != null) {
			markup.attributeNames.add(localName);
			markup.values.add(value);
			markup.keys.add(null);
		}
	}

	/** The index of an attribute in the markup, matched by its local name as getAttribute does; -1 when none. */
	private int attributeIndex(final String localName) {
		for (int i = 0; i < markup.attributeNames.size(); i++) {
			final String name = markup.attributeNames.get(i);
			if (name.equals(localName) || name.endsWith(":" + localName) && !name.startsWith("xmlns"))
				return i;
		}
		return -1;
	}

	public final Property getProperty(final PropertyKey key) {
		return properties.get(key);
	}

	/** Sets a property; a null value removes it. */
	public final Property setProperty(final PropertyKey key, final Object value) {
		if (value == null) {
			properties.remove(key);
			return Property.EMPTY;
		}
		return properties.put(key, value);
	}

	/** The document whose part holds this node's tree, or null for a tree of no part. */
	public final BaseDocument getDocument() {
		final SlidePartHolder part = getOwner() == null ? null : getOwner().getHolder();
		return part == null ? null : part.getDocument();
	}

	/** The node as the shape node that every element of a part's tree is made as. */
	public final ShapeNode getShapeNode() {
		return (ShapeNode) getElement();
	}

	public final SlideFormat getFormat() {
		return format;
	}

	public final void setFormat(final SlideFormat format) {
		this.format = format;
	}

	public final Shape getShape() {
		return shape;
	}

	public final void setShape(final Shape shape) {
		this.shape = shape;
	}

	public final Shape getContext() {
		return shape;
	}

	public final Shape getContent() {
		return shape;
	}

	public final Shape getValue() {
		return shape;
	}

	public final void setValue(final Shape shape) {
		this.shape = shape;
	}

	public final Shape getAnimatedValue() {
		return shape;
	}

	/** Lets go of the layout shape, which is made again when the part is formatted. */
	public void release() {
		shape = null;
	}

	@Override
	public String toString() {
		return String.valueOf(type);
	}

	/** The direct children of an element, in order; empty for a node with no end. */
	public static List<Node> childrenOf(final Node element) {
		final List<Node> children = new ArrayList<Node>();
		final Node end = element.getEnd();
		if (end == null)
			return children;
		for (Node child = element.getNextSibling(); child != null && child != end; ) {
			children.add(child);
			child = child.getEnd() == null ? child.getNextSibling() : child.getEnd().getNextSibling();
		}
		return children;
	}
}
