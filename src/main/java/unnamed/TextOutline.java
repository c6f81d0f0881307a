package unnamed;

/**
 * The outline of a run's text (w14:textOutline), read through its attributes and child elements.
 */
public final class TextOutline extends XmlElement {
    public static final Class<?> ELEMENT_CLASS = TextOutline.class;
    public static final Class<?> elementClass = TextOutline.class;
    public static final String[] elementNames = {"textOutline"};

    public TextOutline(final XmlNode node) {
        super(node);
    }

    public TextOutline(final XmlNode node, final int index) {
        super(node, index);
    }
}
