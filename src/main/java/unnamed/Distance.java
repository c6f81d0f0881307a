/*
 * Distance attribute value, handled exactly as its LongValue parent, with nothing added.
 */
package unnamed;

public final class Distance extends LongValue
{
    public Distance(XmlAttribute attr)
    {
        super(attr);
    }
}
