package unnamed;

/**
 * The reflection of a run's text (w14:reflection), read through its attributes and child elements.
 */
public final class Reflection2 extends XmlElement {
    public static final Class<?> ELEMENT_CLASS = Reflection2.class;
    public static final Class<?> elementClass = Reflection2.class;
    public static final String[] elementNames = {"reflection"};

    public Reflection2(final XmlNode node) {
        super(node);
    }

    public Reflection2(final XmlNode node, final int index) {
        super(node, index);
    }
}
