/*
 * Wraps a smartTagType node and returns its namespaceuri, name and url attributes as plain
 * strings, each null when absent. The attribute key is the all-lowercase namespaceuri, not the
 * getter's casing.
 */
package unnamed;

public class SmartTagType extends XmlElement {
	private final static String[] supportedNames= new String[] {"smartTagType"};
	public final static Class<?> elementClass = SmartTagType.class;

	public SmartTagType(XmlNode node) {
		context=null;
		this.node=node;
	}

	public final String getNamespaceUri(){
		return node.getAttribute("namespaceuri")!= null? node.getAttribute("namespaceuri").getValue() : null;
	}
	public final String getName(){
		return node.getAttribute("name")!=null? node.getAttribute("name").getValue():null;
	}
	public final String getUrl(){
		return node.getAttribute("url")!=null? node.getAttribute("url").getValue() : null;
	}
}
