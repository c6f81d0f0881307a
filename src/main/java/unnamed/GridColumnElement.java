/*
 * Wraps a gridCol node and reads its w attribute as a LongValueChoice, or null when absent. The
 * constructor stores the node directly and sets context to null.
 */
package unnamed;

public class GridColumnElement extends XmlElement {
	public final static String[] supportedNames = new String[] {"gridCol"};
	public final static Class<?> elementClass = GridColumnElement.class;

	public GridColumnElement(XmlNode node) {
		context = null;
		this.node = node;
	}
	
	public final LongValueChoice getW(){
		return this.node.getAttribute("w") != null? new LongValueChoice(this.node.getAttribute("w")): null;
	}
}
