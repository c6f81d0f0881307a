package unnamed;

/**
 * A long hexadecimal number (ST_LongHexNumber), such as a revision save id "00A1B2C3" or a font
 * signature field. The text is read as unsigned hex; missing or unreadable text gives null.
 */
public class RsidValue extends ValueNode
{
    public RsidValue(final XmlAttribute attr) {
        super(attr);
    }

    public RsidValue(final XmlNode node) {
        super(node);
    }

    @Override
    public final Long getLong() {
        final String value = this.toString();
        if (value == null) {
            return null;
        }
        try {
            return Long.parseLong(value.trim(), 16);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The 32 bits of the value; an id above 0x7FFFFFFF comes back negative. */
    @Override
    public final Integer getInteger() {
        final Long value = getLong();
        return value == null ? null : Integer.valueOf(value.intValue());
    }

    public final Integer getIntValue() {
        return getInteger();
    }
}
