package unnamed;

/**
 * A margin, indent or position in twentieths of a point; it may be negative, and it may be
 * written with a unit ("-0.5in"), which is then converted to twips.
 */
public final class MarginLength extends LongValue {
    private final ScaledLongValue scaledValue;

    public MarginLength(final XmlAttribute attr) {
        super(attr);
        this.scaledValue = new ScaledLongValue(attr);
    }

    @Override
    public final Long getLong() {
        final Long plain = super.getLong();
        return plain != null ? plain : this.scaledValue.getScaledValue();
    }
}
