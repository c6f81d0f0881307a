package unnamed;

/**
 * A length in twentieths of a point that cannot be negative (ST_TwipsMeasure).
 */
public final class TwipsValue extends LongValue {
    public TwipsValue(final XmlAttribute attr) {
        super(attr);
    }

    public TwipsValue(final XmlNode node) {
        super(node);
    }
}
