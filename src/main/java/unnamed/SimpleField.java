/*
 * Wraps a fldSimple node, giving its instr attribute as a raw string and its fldLock attribute as
 * an OnOffValue, with null for either when absent.
 */
package unnamed;

public class SimpleField extends XmlElement {
	public final static String[] supportedNames = new String[] {"fldSimple"};
	public final static Class<?> elementClass = SimpleField.class;;
	
	static{	
		// Class initialization registers child wrappers in the WordprocessingML namespace for
		// fldSimple-hyperlink, fldSimple-fldSimple and fldSimple-r. A nested fldSimple maps back
		// to this class itself.
		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "fldSimple-hyperlink", HyperlinkElement.elementClass);
	
		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "fldSimple-fldSimple", elementClass);
		
		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "fldSimple-r", Run.ELEMENT_CLASS);
	
	}

 	public SimpleField(XmlNode node) {
		context = null;
		this.node = node;
	}

	public final OnOffValue getFldLock(){
		return node.getAttribute("fldLock") != null ? new OnOffValue(node.getAttribute("fldLock")) : null;
	}
	public final String getInstr(){
		return node.getAttribute("instr") != null ? node.getAttribute("instr").getValue() : null;
	}
}
