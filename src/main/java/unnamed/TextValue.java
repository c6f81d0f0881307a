/*
 * Plain text attribute wrapper with only a constructor passing the attribute on.
 */
package unnamed;

public final class TextValue extends StringValue
{
    public TextValue(XmlAttribute attr)
    {
        super(attr);
    }
}
