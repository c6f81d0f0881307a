package unnamed;

public class TextEffect extends Element4 {
    public TextEffect(Element2 node) {
        super(node);
    }

    public TextEffect(Element2 xmlNode, int xmlNodeIndex) {
        super(xmlNode, xmlNodeIndex);
    }

    public static final String[] elementNames = {"effect"};

    public static final Class<?> elementClass = TextEffect.class;

    /**
     * Returns null when the val attribute is absent; otherwise the attribute is parsed by
     * TextEffectType and its enum value is cast.
     */
    public final TextEffectType.TextEffectTypeValue getEffectValue() {
        Element2 node = this.node;
        Attribute attr = this.node.getAttribute("val");
        if (attr == null) return null;
        TextEffectType et = new TextEffectType(attr);
        return (TextEffectType.TextEffectTypeValue) et.getEnum();
    }
}
