package unnamed;

/**
 * An element of a tokenized part, named by its numeric element id; its children are its
 * attributes and child elements, each reached by id, and its text is its value.
 */
public class PropertyNode extends XmlNode {
	public PropertyNode(int tag) {
		super(tag);
	}

	public PropertyNode(int tag, String value) {
		super(tag);
		setText(value);
	}

	/** Reads a node of another reader as a property node with the same id, attributes and text. */
	public static PropertyNode of(XmlNode node) {
		if (node == null || node instanceof PropertyNode) {
			return (PropertyNode) node;
		}
		PropertyNode copy = new PropertyNode(node.getTag(), node.toString());
		for (XmlAttribute attribute : node.getAttributes()) {
			copy.addAttribute(new XmlAttribute(attribute.getTag(), attribute.getValue()));
		}
		for (XmlNode child : node.getChildElements()) {
			copy.addChild(of(child));
		}
		return copy;
	}

	/** The child element or attribute with the given id, or null when the element has none. */
	public final PropertyNode child(int tag) {
		XmlNode found = findChild(tag);
		if (found == null) {
			found = getAttribute(tag);
		}
		if (found == null || found instanceof PropertyNode) {
			return (PropertyNode) found;
		}
		return of(found);
	}

	public final float toFloat() {
		return (float) toDouble();
	}
}
