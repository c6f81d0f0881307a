/*
 * A shape node whose one-argument constructor fixes element type A2006_TBLSTYLE, while the other
 * accepts any type.
 */
package unnamed;

public final class TableStyleNode extends ShapeNode {
	public TableStyleNode(final NodeCursor node) {
		super(node, ElementType.A2006_TBLSTYLE);
	}

	public TableStyleNode(final NodeCursor node, final ElementType key) {
		super(node, key);
	}
}
