/*
 * A table-cell node, A2006_TC by default, that reports whether merge properties are set and stores
 * a column index assigned from outside.
 */
package unnamed;

public class TableCellNode extends ShapeNode {
	/**
	 * -1 until setColumnIndex is called; this class never computes it.
	 */
	private int columnIndex = -1;

	public TableCellNode(final NodeCursor node) {
		this(node, ElementType.A2006_TC);
	}

	public TableCellNode(final NodeCursor node, final ElementType key) {
		super(node, key);
	}

	public final boolean hasHorizontalMerge() {
		// True whenever the property is present, whatever its value; the vertical check below
		// works the same way.
		return !this.getProperty(PropertyKey.PR_A2006_TC_HMERGE).empty();
	}

	public final boolean hasVerticalMerge() {
		return !this.getProperty(PropertyKey.PR_A2006_TC_VMERGE).empty();
	}

	public final void setColumnIndex(int col) {
		columnIndex = col;
	}

	public final int getColumnIndex() {
		return columnIndex;
	}

	/**
	 * Appends nothing after super.toString(), so the output equals the inherited text.
	 */
	@Override
	public String toString() {
		final StringBuilder builder = new StringBuilder();
		builder.append(super.toString());
		return builder.toString();
	}
}
