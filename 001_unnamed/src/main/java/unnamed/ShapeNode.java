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

	@Override
	public final void release() {
		// The base release runs first; afterwards the node keeps no style cursor.
		super.release();
		styleRef = null;
	}	

}
