/*
 * Wraps a vertAlign node and reads its val attribute as a VertAlignAttr kind.
 */
package unnamed;

public class VerticalAlignRun extends XmlElement {
    public VerticalAlignRun(XmlNode node) {
        super(node);
    }

    public VerticalAlignRun(XmlNode xmlNode, int xmlNodeIndex) {
        super(xmlNode, xmlNodeIndex);
    }

    public static final String[] elementNames = {"vertAlign"};

    public static final Class<?> elementClass = VerticalAlignRun.class;

    /**
     * Builds a VertAlignAttr over val and casts its getEnum result to VertAlignKind; returns null
     * when val is absent.
     */
    public final VertAlignAttr.VertAlignKind getAlignValue() {
        XmlNode node = this.node;
        XmlAttribute attr = this.node.getAttribute("val");
        if (((attr) != null)) {
            VertAlignAttr et = new VertAlignAttr(attr);
            return (VertAlignAttr.VertAlignKind) (et.getEnum());
        }
        return null;
    }
}
