/*
 * Adds the tblGridChange child on top of TableGridBase. The static block registers TableGridChange
 * under tblGrid-tblGridChange, and getTblGridChange wraps that child or returns null, while column
 * access is inherited.
 */
package unnamed;

public class TableGridElement extends TableGridBase {
	private final static String[] supportedNames = new String[] {"tblGrid"};
	public final static Class<?> elementClass = TableGridElement.class;

	static {
		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblGrid-tblGridChange", TableGridChange.elementClass);
	}

	public TableGridElement(XmlNode node) {
		super(node);
	}

	public final TableGridChange getTblGridChange() {
		return this.childByName("tblGridChange") != null ? new TableGridChange(
				this.childByName("tblGridChange"))
				: null;
	}
}
