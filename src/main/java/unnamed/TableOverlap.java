/*
 * Wraps a tblOverlap node and converts its val attribute through TableOverlapType.getEnumValue to
 * a TableOverlapType.Value, or returns null when val is absent.
 */
package unnamed;

public final class TableOverlap extends XmlElement {
	public final static Class<?> elementClass = TablePropertiesWithChange.class;

	private final static String[] supportedNames = new String[] {"tblOverlap"};

	public TableOverlap(XmlNode node) {
		context=(null);
		this.node=node;
	}
	
	public final TableOverlapType.Value getVal(){
		return this.node.getAttribute("val")== null?null : (TableOverlapType.Value) new TableOverlapType(this.node.getAttribute("val")).getEnumValue();
	}
}
