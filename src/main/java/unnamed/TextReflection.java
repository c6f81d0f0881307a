package unnamed;

/**
 * The reflection of a run's text (w14:reflection), read through its attributes and child elements.
 */
public final class TextReflection extends XmlElement {
    public static final Class<?> ELEMENT_CLASS = TextReflection.class;
    public static final Class<?> elementClass = TextReflection.class;
    public static final String[] elementNames = {"reflection"};

    public TextReflection(final XmlNode node) {
        super(node);
    }

    public TextReflection(final XmlNode node, final int index) {
        super(node, index);
    }
}
