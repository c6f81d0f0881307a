package unnamed;

/**
 * The shadow of a run's text (w14:shadow), read through its attributes and child elements.
 */
public final class Shadow2010 extends XmlElement {
    public static final Class<?> ELEMENT_CLASS = Shadow2010.class;
    public static final Class<?> elementClass = Shadow2010.class;
    public static final String[] elementNames = {"shadow"};

    public Shadow2010(final XmlNode node) {
        super(node);
    }

    public Shadow2010(final XmlNode node, final int index) {
        super(node, index);
    }
}
