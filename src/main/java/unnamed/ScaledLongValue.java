/*
 * ScaledLongMeasure subtype whose only member is a constructor passing the attribute through.
 */
package unnamed;

public final class ScaledLongValue extends ScaledLongMeasure
{
    public ScaledLongValue(XmlAttribute attr)
    {
        super(attr);
    }
}
