package unnamed;

/**
 * A margin, indent or position in twentieths of a point; it may be negative.
 */
public final class MarginLength extends LongValue {
    public MarginLength(final XmlAttribute attr) {
        super(attr);
    }

    public MarginLength(final XmlNode node) {
        super(node);
    }
}
