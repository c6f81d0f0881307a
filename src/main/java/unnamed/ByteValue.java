/*
 * Attribute wrapper that adds nothing to LongValueVariant beyond its constructor.
 */
package unnamed;

public class ByteValue extends LongValueVariant
{
    public ByteValue(XmlAttribute attr)
    {
        super(attr);
    }
}
