package unnamed;

/**
 * Whether a run's digits are proportional or tabular (w14:numSpacing), in its val attribute.
 */
public final class NumberSpacing extends XmlElement {
    public static final Class<?> ELEMENT_CLASS = NumberSpacing.class;
    public static final Class<?> elementClass = NumberSpacing.class;
    public static final String[] elementNames = {"numSpacing"};

    public NumberSpacing(final XmlNode node) {
        super(node);
    }

    public NumberSpacing(final XmlNode node, final int index) {
        super(node, index);
    }
}
