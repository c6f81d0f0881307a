package unnamed;

/**
 * Adds no behaviour of its own to StringValue.
 */
public final class HexValue extends StringValue
{
    public HexValue(XmlAttribute attr)
    {
        super(attr);
    }
}
