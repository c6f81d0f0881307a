package unnamed;

/**
 * The fill of a run's text (w14:textFill), read through its attributes and child elements.
 */
public final class TextFill extends XmlElement {
    public static final Class<?> ELEMENT_CLASS = TextFill.class;
    public static final Class<?> elementClass = TextFill.class;
    public static final String[] elementNames = {"textFill"};

    public TextFill(final XmlNode node) {
        super(node);
    }

    public TextFill(final XmlNode node, final int index) {
        super(node, index);
    }
}
