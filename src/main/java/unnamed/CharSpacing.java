/*
 * Wraps a spacing node and exposes its val attribute as a MarginLength, or returns null when that
 * attribute is absent.
 */
package unnamed;

public class CharSpacing extends XmlElement {
	public final static String[] supportedNames = new String[] {"spacing"};
	public final static Class<?> elementClass = CharSpacing.class;

	public CharSpacing(XmlNode node) {
		super(node);
	}

	public CharSpacing(XmlNode node, int number) {
		super(node, number);
	}

	public final MarginLength getVal() {
		return node.getAttribute("val") != null ? new MarginLength(node.getAttribute("val")) : null;
	}
}
