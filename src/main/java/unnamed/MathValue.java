/*
 * String attribute value handled exactly as its StringValue parent, with nothing added.
 */
package unnamed;

public final class MathValue extends StringValue
{
    public MathValue(XmlAttribute attr)
    {
        super(attr);
    }
}
