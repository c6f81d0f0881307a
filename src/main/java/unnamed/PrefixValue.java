/*
 * PrefixString subtype that adds only a constructor passing the attribute through.
 */
package unnamed;

public final class PrefixValue extends PrefixString
{
    public PrefixValue(XmlAttribute attr)
    {
        super(attr);
    }
}
