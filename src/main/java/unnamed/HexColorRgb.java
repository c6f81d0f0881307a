/*
 * Reads a hexadecimal RGB color attribute; getInteger hands the text from toString to
 * NumberParser.parseHexInt.
 */
package unnamed;

public final class HexColorRgb extends ShortValue
{
    public HexColorRgb(XmlAttribute attr)
    {
        super(attr);
    }
    @Override
    public final Integer    getInteger()
    {
        String buffer = toString();
        return (null == buffer? null: NumberParser.parseHexInt(buffer));
    }
    @Override
    public final String toString()
    {
        String result = super.toString();
        Assert.check("The string of STHexColorRGB is out of range!", (result != null && result.length() <= 6));
        int resultLen = result.length();
        // With six or fewer characters the start is 0, so the whole string is returned.
        return result.substring(resultLen > 6? resultLen - 6: 0, resultLen);
    }
}
