/*
 * A table node defaulting to element type A2006_TBL whose toString returns the inherited text
 * unchanged.
 */
package unnamed;

public final class TableNode extends ShapeNode {
	public TableNode(final NodeCursor node) {
		this(node, ElementType.A2006_TBL);
	}

	public TableNode(final NodeCursor node, final ElementType key) {
		super(node, key);
	}	

	@Override	
	public final String toString() {
		final StringBuilder builder = new StringBuilder();
		builder.append(super.toString());

		return builder.toString();
	}
}
