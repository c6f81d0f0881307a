/*
 * Text attribute wrapper that adds nothing beyond the StringValue constructor.
 */
package unnamed;

public final class TextRunValue extends StringValue
{
    public TextRunValue(XmlAttribute attr)
    {
        super(attr);
    }
}
