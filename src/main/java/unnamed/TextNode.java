package unnamed;

/**
 * Shape node with its own text buffer. getBuffer returns the live buffer, so edits made through it
 * change getText.
 */
public class TextNode extends ShapeNode {
	private StringBuffer buffer = new StringBuffer();

	/**
	 * @param style
	 *            Not used.
	 * @param pos
	 *            The position of the node.
	 */
	public TextNode(final String style, final NodeCursor pos) {
		super(pos);
	}

	/**
	 * @param style
	 *            Not used.
	 * @param pos
	 *            The position of the node.
	 * @param nodeType
	 *            The element type of the node.
	 */
	public TextNode(final String style, final NodeCursor pos, final ElementType nodeType) {
		super(pos, nodeType);
	}

	public final StringBuffer getBuffer() {
		return buffer;
	}

	public final String getText() {
		return buffer.toString();
	}
}
