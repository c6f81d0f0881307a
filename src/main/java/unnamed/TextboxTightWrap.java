/*
 * Wraps a textboxTightWrap node and reads its val attribute as a TextboxTightWrapType enum value.
 */
package unnamed;

public class TextboxTightWrap extends XmlElement {
    public TextboxTightWrap(XmlNode node) {
        super(node);
    }

    public TextboxTightWrap(XmlNode xmlNode, int xmlNodeIndex) {
        super(xmlNode, xmlNodeIndex);
    }

    public static final String[] elementNames = {"textboxTightWrap"};

    public static final Class<?> elementClass = TextboxTightWrap.class;

    /**
     * Builds a TextboxTightWrapType over the attribute and casts its getEnum result; returns null
     * when val is absent, and each call makes a new wrapper.
     */
    public final TextboxTightWrapType.TextboxTightWrapTypeValue getWrapValue() {
        XmlNode node = this.node;
        XmlAttribute attr = this.node.getAttribute("val");
        if (((attr) != null)) {
            TextboxTightWrapType et = new TextboxTightWrapType(attr);
            return (TextboxTightWrapType.TextboxTightWrapTypeValue) (et.getEnum());
        }
        return null;
    }
}
