/*
 * A shape-base node that defaults to element type P2006_GRAPHICFRAME and whose text form is the
 * ShapeBaseNode text unchanged.
 */
package unnamed;

public final class GraphicFrameNode extends ShapeBaseNode {

	public GraphicFrameNode(final NodeCursor node) {
		this(node, ElementType.P2006_GRAPHICFRAME);
	}

	public GraphicFrameNode(final NodeCursor node, final ElementType key) {
		super(node, key);
	}	

	/**
	 * Appends nothing after super.toString(), so the output equals ShapeBaseNode's, including its
	 * property parts.
	 */
	@Override
	public final String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append(super.toString());

		return builder.toString();
	}
}
