package unnamed;

/**
 * Whether a run's digits are lining or old-style (w14:numForm), in its val attribute.
 */
public final class NumberForm extends XmlElement {
    public static final Class<?> ELEMENT_CLASS = NumberForm.class;
    public static final Class<?> elementClass = NumberForm.class;
    public static final String[] elementNames = {"numForm"};

    public NumberForm(final XmlNode node) {
        super(node);
    }

    public NumberForm(final XmlNode node, final int index) {
        super(node, index);
    }
}
