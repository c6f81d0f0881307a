package unnamed;

/**
 * A whole number attribute or element text (ST_DecimalNumber), such as a revision id or a
 * column count, read as a long.
 */
public class DecimalValue extends LongValue
{
    public DecimalValue(final XmlAttribute attr) {
        super(attr);
    }

    public DecimalValue(final XmlNode node) {
        super(node);
    }
}
