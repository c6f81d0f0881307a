/*
 * Wraps a stylePaneSortMethod node and maps its val attribute through SortMethod to a
 * SortMethod.Value, or returns null when val is absent.
 */
package unnamed;

public class StylePaneSortMethod extends XmlElement {
	private final static String[] supportedNames = new String[] {"stylePaneSortMethod"};
	public final static Class<?> elementClass = StylePaneSortMethod.class;

	public StylePaneSortMethod(XmlNode node) {
		context=null;
		this.node=node;
	}

	public final SortMethod.Value getVal(){
		return this.node.getAttribute("val") == null ? null : (SortMethod.Value) new SortMethod(this.node.getAttribute("val")).getEnum();
	}
}
