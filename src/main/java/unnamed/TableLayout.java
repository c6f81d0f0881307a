/*
 * Wraps a tblLayout node and maps its type attribute through TableLayoutType to a
 * TableLayoutType.Value, returning null when type is absent.
 */
package unnamed;

public final class TableLayout extends XmlElement {
	public final static Class<?> elementClass = TableLayout.class;

	private final static String[] supportedNames = new String[] {"tblLayout"};

	public TableLayout(XmlNode node) {
		context=(null);
		this.node=node;
	}
	
	public final TableLayoutType.Value getType(){
		return node.getAttribute("type") == null ? null : (TableLayoutType.Value) new TableLayoutType(node.getAttribute("type")).getEnum();
	}
}
