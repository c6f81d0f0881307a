/*
 * Wraps an effect node and reads its val attribute as a TextEffectType enum value.
 */
package unnamed;

public class TextEffect extends XmlElement {
    public TextEffect(XmlNode node) {
        super(node);
    }

    public TextEffect(XmlNode xmlNode, int xmlNodeIndex) {
        super(xmlNode, xmlNodeIndex);
    }

    public static final String[] elementNames = {"effect"};

    public static final Class<?> elementClass = TextEffect.class;

    /**
     * Returns null when val is absent. Otherwise it casts the enum from getEnum, which throws
     * ClassCastException if that value is of another type.
     */
    public final TextEffectType.TextEffectTypeValue getEffectValue() {
        XmlNode node = this.node;
        XmlAttribute attr = this.node.getAttribute("val");
        if (attr == null) return null;
        TextEffectType et = new TextEffectType(attr);
        return (TextEffectType.TextEffectTypeValue) et.getEnum();
    }
}
