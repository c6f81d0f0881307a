/*
 * Wraps a sym node, giving its char attribute as a HexValue and its font attribute as a plain
 * string, each null when the attribute is missing.
 */
package unnamed;

public final class SymbolElement extends XmlElement {
	private final static String[] supportedNames = new String[] {"sym"};
	public final static Class<?> elementClass = SymbolElement.class;

	public SymbolElement(XmlNode node) {
		context=(null);
		this.node=node;
	}

	public final HexValue getChar(){
		return this.node.getAttribute("char")!=null? new HexValue(this.node.getAttribute("char")):null;
	}
	public final String getFont(){
		return this.node.getAttribute("font")!=null?this.node.getAttribute("font").getValue():null;
	}
}
