/*
 * Wraps a smartTag node and adds no accessors of its own. Its static block registers Run for
 * smartTag-r and this class for a nested smartTag-smartTag.
 */
package unnamed;

public class SmartTagElement extends XmlElement {
	private final static String[] supportedNames = new String[] {"smartTag"};
	public final static Class<?> elementClass = SmartTagElement.class;

	static {
		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "smartTag-r", Run.ELEMENT_CLASS);
		
		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "smartTag-smartTag", elementClass);

	}

	public SmartTagElement(XmlNode node) {
		context = null;
		this.node = node;
	}

}
