/*
 * A table-row node defaulting to A2006_TR that reads its height from the PR_A2006_TR_H property.
 */
package unnamed;

public class TableRowNode extends ShapeNode {

	public TableRowNode(final NodeCursor node) {
		this(node, ElementType.A2006_TR);
	}

	public TableRowNode(final NodeCursor node, final ElementType key) {
		super(node, key);
	}

	final public int getRowHeight() {
		// Returned when the height property is empty, after a debug log. With assertions enabled,
		// the assert fails first.
		int height = Integer.MAX_VALUE;

		final Property prop = this.getProperty(PropertyKey.PR_A2006_TR_H);
		if (!prop.empty()) {
			// The cast requires the stored value to be an Integer.
			height = (Integer) prop.getValue();

		} else {
			PlatformLog.debug("ERROR", "Tr height is NULL!");
			assert false : "Tr height is NULL!";
		}

		return height;
	}

	@Override
	public String toString() {
		final StringBuilder builder = new StringBuilder();
		builder.append(super.toString());
		return builder.toString();
	}
}
