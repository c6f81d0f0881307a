package unnamed;

/**
 * Base for shape nodes. It carries an optional style cursor that release() clears.
 */
public class ShapeNode extends Node {
	public XmlCursor styleRef = null;

	protected ShapeNode(final NodeCursor node) {
		this(node,ElementType.START);
	}
	/**
	 * @param node
	 *            The current node.
	 * @param key
	 *            The element type of the node.
	 */
	public ShapeNode(final NodeCursor node, final ElementType key) {
		super(node,key);
	}	

	/** The editor of this shape's text. */
	public final ShapeEditor getTextFrame() {
		return new ShapeEditor(this);
	}

	/** The holder of the part that this node belongs to, or null outside a part. */
	public final SlidePartHolder getFirst() {
		return getRunList() == null ? null : getRunList().getHolder();
	}

	@Override
	public final void release() {
		// The base release runs first; afterwards the node keeps no style cursor.
		super.release();
		styleRef = null;
	}	

}
