/*
 * Wraps a vAlign node with a null context and turns its val attribute into a
 * VerticalAlignTypeValue, returning null when val is missing.
 */
package unnamed;

public class VerticalAlignCell extends XmlElement {
    public VerticalAlignCell(XmlNode node) {
        context = null;
        this.node = node;
    }

    private final static String[] elementNames = {"vAlign"};

    public static final Class<?> elementClass = VerticalAlignCell.class;

    /**
     * Returns null when val is absent; otherwise the value comes from VerticalAlignType's enum.
     */
    public final VerticalAlignType.VerticalAlignTypeValue getVerticalAlignment() {
        XmlNode node = this.node;
        // A null node passed to the constructor makes this call throw NullPointerException.
        XmlAttribute attr = this.node.getAttribute("val");
        if ((attr) == null) {
            return null;
        }
        VerticalAlignType vt = new VerticalAlignType(attr);
        return (VerticalAlignType.VerticalAlignTypeValue) (vt.getEnum());
    }
}
