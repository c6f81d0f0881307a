package unnamed;

/**
 * A length in twentieths of a point that may be negative (ST_SignedTwipsMeasure).
 */
public final class SignedTwips extends LongValue {
    public SignedTwips(final XmlAttribute attr) {
        super(attr);
    }

    public SignedTwips(final XmlNode node) {
        super(node);
    }
}
