/*
 * Attribute text wrapper with no behavior beyond the StringValue constructor.
 */
package unnamed;

public final class FontFamilyValue extends StringValue
{
    public FontFamilyValue(XmlAttribute attr)
    {
        super(attr);
    }
}
