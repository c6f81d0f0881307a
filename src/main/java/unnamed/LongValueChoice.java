/*
 * Reads an attribute as a long, first as a plain number and then as a measurement scaled to twips.
 */
package unnamed;

public final class LongValueChoice extends LongValue
{
    // private data members
    private ByteValue        plainValue;
    private ScaledLongValue  scaledValue;
    public LongValueChoice(XmlAttribute attr)
    {
        super(attr);
        plainValue      =    new ByteValue(attr);
        scaledValue     =    new ScaledLongValue(attr);
    }
    @Override
    public final Long   getLong()
    {
        Long ret = plainValue.getLongValue();
        // The fallback runs only when the plain reading is null; both wrappers share the same
        // attribute.
        if (null == ret)
            ret = scaledValue.getScaledValue();
        return ret;
    }
}
