package unnamed;

/**
 * The name that the WordprocessingML element classes extend: an XmlElement, bound to its XmlNode
 * (and, for a repeated child, its position among its siblings).
 */
public abstract class Element extends XmlElement
{
    public Element() {
        super();
    }

    public Element(final XmlNode node) {
        super(node);
    }

    public Element(final XmlNode node, final int position) {
        super(node, position);
    }
}
