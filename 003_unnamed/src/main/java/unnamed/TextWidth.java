package unnamed;

public final class TextWidth extends Element4 {
    public TextWidth(Element2 node) {
        super(node);
    }

    public TextWidth(Element2 xmlNode, int xmlNodeIndex) {
        super(xmlNode, xmlNodeIndex);
    }

    private static final String[] elementNames = {"w"};

    public static final Class<?> elementClass = TextWidth.class;

    /**
     * Returns null when val is absent; otherwise builds a new TextWidthType around the attribute
     * on every call, with no caching.
     */
    public final TextWidthType getWidthValue() {
        Element2 node = this.node;
        Attribute attr = this.node.getAttribute("val");
        if (((attr) != null)) {
            TextWidthType et = new TextWidthType(attr);
            return (et);
        }
        return null;
    }
}
