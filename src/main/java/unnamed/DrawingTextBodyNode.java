/*
 * A shape node whose one-argument constructor fixes element type DSP2008_TXBODY, while the other
 * accepts any type.
 */
package unnamed;

public final class DrawingTextBodyNode extends ShapeNode {
	public DrawingTextBodyNode(final NodeCursor node) {
		super(node, ElementType.DSP2008_TXBODY);
	}

	public DrawingTextBodyNode(final NodeCursor node, final ElementType key) {
		super(node, key);
	}
}
