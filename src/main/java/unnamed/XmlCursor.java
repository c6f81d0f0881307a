package unnamed;

/**
 * The end node of an element in a {@link TextRunList}. A cursor made on it inserts before it, so
 * what is added there becomes the element's last child.
 */
public class XmlCursor extends Node {
	private static final long serialVersionUID = 3904187457012736512L;

	private final Node start;

	/** Makes the end node of start at the cursor. */
	public XmlCursor(final NodeCursor cursor, final Node start) {
		super(cursor, start.getType());
		this.start = start;
		start.end = this;
	}

	/** A new, empty element of the start's type, put just after this end node: a sibling. */
	public final Node newChild() {
		return getRunList().insertElement(getNextSibling() != null ? new NodeCursor(getNextSibling()) : new NodeCursor(getRunList()), getType());
	}

	public final Node getStart() {
		return start;
	}

	@Override
	public final Node getElement() {
		return start;
	}

	@Override
	public final XmlCursor getParent() {
		return this;
	}

	@Override
	public final boolean isTopLevel() {
		return false;
	}

	/** The node after the element, or null at the end of the list. */
	public final Node next() {
		return getNextSibling();
	}
}
