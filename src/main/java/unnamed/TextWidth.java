/*
 * Wraps a w node and exposes its val attribute as a TextWidthType.
 */
package unnamed;

public final class TextWidth extends XmlElement {
    public TextWidth(XmlNode node) {
        super(node);
    }

    public TextWidth(XmlNode xmlNode, int xmlNodeIndex) {
        super(xmlNode, xmlNodeIndex);
    }

    private static final String[] elementNames = {"w"};

    public static final Class<?> elementClass = TextWidth.class;

    /**
     * Unlike the enum readers nearby, this returns the TextWidthType wrapper itself, not a value
     * from getEnum; it returns null when val is absent.
     */
    public final TextWidthType getWidthValue() {
        XmlNode node = this.node;
        XmlAttribute attr = this.node.getAttribute("val");
        if (((attr) != null)) {
            TextWidthType et = new TextWidthType(attr);
            return (et);
        }
        return null;
    }
}
