package unnamed;

/**
 * Which OpenType ligatures a run uses (w14:ligatures), in its val attribute.
 */
public final class Ligatures extends XmlElement {
    public static final Class<?> ELEMENT_CLASS = Ligatures.class;
    public static final Class<?> elementClass = Ligatures.class;
    public static final String[] elementNames = {"ligatures"};

    public Ligatures(final XmlNode node) {
        super(node);
    }

    public Ligatures(final XmlNode node, final int index) {
        super(node, index);
    }
}
