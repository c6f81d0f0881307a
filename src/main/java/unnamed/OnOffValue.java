/*
 * Reads an on/off attribute as a Boolean.
 */
package unnamed;

public final class OnOffValue extends BooleanValue
{
    public OnOffValue(XmlAttribute attr)
    {
        super(attr);
    }
    @Override
    public final Boolean    getBoolean()
    {
        // Null or empty text gives null; off, false and f in any case, or exactly 0, give FALSE;
        // anything else, such as on or 1, gives TRUE.
        final String buffer = toString();
        return (buffer == null || buffer.length() <= 0? null: !("off".equalsIgnoreCase(buffer) || "0".equals(buffer) || "false".equalsIgnoreCase(buffer) || "f".equalsIgnoreCase(buffer))? Boolean.TRUE: Boolean.FALSE);
    }
}
