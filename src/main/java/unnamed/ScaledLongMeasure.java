/*
 * Reads an attribute that holds a number followed by a unit and converts it to twips. toString
 * strips the trailing unit, getLong truncates the value from getDouble, and getScaledValue applies
 * the LengthUnitConverter call chosen by the unit kind of a MeasureUnit built over the same
 * attribute.
 */
package unnamed;

public class ScaledLongMeasure extends DoubleValue
{
    private MeasureUnit        unitAttr;
    public ScaledLongMeasure(XmlAttribute attr)
    {
        super(attr);
        unitAttr = new MeasureUnit(attr);
    }
    // private methods
    private MeasureUnit.MeasureUnitType     getUnitKind()
    {
        return (MeasureUnit.MeasureUnitType)unitAttr.getEnum();
    }
    public final Long       getScaledValue()
    {
        Long ret = getLong();
        if (null == ret)
            return null;
        MeasureUnit.MeasureUnitType buffer = getUnitKind();
        if (null != buffer)
        {
            // convert the value to twips according to its unit
            switch (buffer.index)
            {
                case 0:
                    ret = (long)LengthUnitConverter.mmToTwips(ret.longValue());
                    break;
                case 1:
                    ret = (long)LengthUnitConverter.cmToTwips(ret.longValue());
                    break;
                case 2:
                    ret = (long)LengthUnitConverter.inchesToTwips(ret.longValue());
                    break;
                case 3:
                    ret = (long)LengthUnitConverter.unitsToTwips(ret.longValue());
                    break;
                case 4:
                case 5:
                    ret = (long)LengthUnitConverter.inchesFromPixelsToTwips(ret.longValue());
                    break;
                default:
                    break;
            }
        }
        return ret;
    }
    @Override
    public final StringEnum getEnum()
    {
        return getUnitKind();
    }
    @Override
    public final Long        getLong()
    {
        // longValue truncates toward zero, so 2.9 becomes 2 and -2.9 becomes -2 before any unit
        // conversion.
        final Double buffer = getDouble();
        return (buffer == null? null: Long.valueOf(buffer.longValue()));
    }
    @Override
    public String    toString()
    {
        String ret = null;
        String src = super.toString();
        if (src != null && src.length() > 0)
        {
            // keep everything up to the last digit, dropping the unit suffix
        	String str = src.trim();
        	int len = str.length();
        	// Scans back from the end to the last digit, so 12.5mm gives 12.5, while text with no
        	// digit, such as auto, gives null.
        	while (--len >= 0)
            {
                if (Character.isDigit(str.charAt(len)))
                    break;
            }
            if (len < 0)
                return ret;
            len++;
            ret = str.substring(0, len);
        }
        return ret;
    }
}
