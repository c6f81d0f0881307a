/*
 * Extends RangeEndMarker and wraps a tblGridChange node, passing construction to the parent
 * constructor. Its optional tblGrid child is returned as a TableGridElement, or null when absent.
 */
package unnamed;

public class TableGridChange extends RangeEndMarker {
	private final static String[] supportedNames = new String[] {"tblGridChange"};
	public final static Class<?> elementClass = TableGridChange.class;

	static {
		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblGridChange-tblGrid", TableGridBase.elementClass);
	}

	public TableGridChange(XmlNode node) {
		super(node);
	}

	public final TableGridElement getTblGrid() {
		return this.childByName("tblGrid") != null ? new TableGridElement(this
				.childByName("tblGrid"))
				: null;
	}
}
