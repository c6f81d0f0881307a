package unnamed;

/**
 * The glow around a run's text (w14:glow): its radius and color.
 */
public final class Glow extends XmlElement {
    public static final Class<?> ELEMENT_CLASS = Glow.class;
    public static final Class<?> elementClass = Glow.class;
    public static final String[] elementNames = {"glow"};

    public Glow(final XmlNode node) {
        super(node);
    }

    public Glow(final XmlNode node, final int index) {
        super(node, index);
    }
}
