/*
 * Wraps a u node and reads its val attribute as an UnderlineType enum value and its color
 * attribute as plain text.
 */
package unnamed;

public class Underline extends XmlElement {
    public Underline(XmlNode node) {
        super(node);
    }

    public Underline(XmlNode xmlNode, int xmlNodeIndex) {
        super(xmlNode, xmlNodeIndex);
    }

    private static final String[] elementNames = {"u"};

    public static final Class<?> elementClass = Underline.class;

    /**
     * Returns null when val is absent; otherwise returns the getEnum result cast to
     * UnderlineTypeValue.
     */
    public final UnderlineType.UnderlineTypeValue getUnderlineValue() {
        XmlNode node = this.node;
        XmlAttribute attr = this.node.getAttribute("val");
        if (((attr) != null)) {
            UnderlineType et = new UnderlineType(attr);
            return (UnderlineType.UnderlineTypeValue) (et.getEnum());
        }
        return null;
    }

    /**
     * Returned unparsed as the attribute string, or null when color is absent.
     */
    public final String getColor() {
        XmlNode node = this.node;
        XmlAttribute attr = this.node.getAttribute("color");
        if (((attr) != null)) return attr.getValue();
        return null;
    }
}
