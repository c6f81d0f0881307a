/*
 * Narrows an attribute's text to the leading part found by TextUtils.findPrefixEnd.
 */
package unnamed;

public class PrefixString extends FloatValue
{
    public PrefixString(XmlAttribute attr)
    {
        super(attr);
    }
    @Override
    public String toString()
    {
        String ret = null;
        String src = super.toString();
        if (src   !=   null)
        {
            src     =       src.trim();
            int len =       TextUtils.findPrefixEnd(src);
            // The returned index is treated as inclusive through ++len, so an end of 2 keeps three
            // characters; a negative result gives null.
            if (0 <= len)
                ret = src.substring(0, ++len);
        }
        return ret;
    }
}
