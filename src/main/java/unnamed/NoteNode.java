package unnamed;

/**
 * Note node built from pos alone. style and container are ignored, and the type defaults to START.
 */
public final class NoteNode extends ShapeNode {
	
	/**
	 * @param style
	 *            Not used.
	 * @param container
	 *            Not used.
	 * @param pos
	 *            The position of the node.
	 */
	public NoteNode(final String style, final TextRunList container, final NodeCursor pos) {
		super(pos);
	}

	/**
	 * @param style
	 *            Not used.
	 * @param container
	 *            Not used.
	 * @param pos
	 *            The position of the node.
	 * @param nodeType
	 *            The element type of the node.
	 */
	public NoteNode(final String style, final TextRunList container, final NodeCursor pos, final ElementType nodeType) {
		super(pos, nodeType);
	}
}
