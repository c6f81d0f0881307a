package unnamed;

/**
 * The OpenType stylistic sets a run turns on (w14:stylisticSets), one styleSet child each.
 */
public final class StylisticSets extends XmlElement {
    public static final Class<?> ELEMENT_CLASS = StylisticSets.class;
    public static final Class<?> elementClass = StylisticSets.class;
    public static final String[] elementNames = {"stylisticSets"};

    public StylisticSets(final XmlNode node) {
        super(node);
    }

    public StylisticSets(final XmlNode node, final int index) {
        super(node, index);
    }
}
