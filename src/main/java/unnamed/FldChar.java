/*
 * Wraps a fldChar node and exposes fldLock as an OnOffValue and fldCharType as a FieldCharType
 * enum constant.
 */
package unnamed;

public class FldChar
    extends XmlElement
{
    public static final String elementNames[] = {"fldChar"};
    public static final Class<?> elementClass = FldChar.class;

    public FldChar(XmlNode e)
    {
        context = null;
        node = e;
    }

    public final OnOffValue getFldLock()
    {
        XmlAttribute a = node.getAttribute("fldLock");
        if (a != null)
            return new OnOffValue(a);
        else
            return null;
    }

    /**
     * Wraps the attribute in a FieldCharType and casts its getEnum result to FieldCharTypeValue;
     * returns null when fldCharType is absent.
     */
    public final FieldCharType.FieldCharTypeValue getFldCharType()
    {
        XmlAttribute a = node.getAttribute("fldCharType");
        if (a == null)
            return null;
        else
            return (FieldCharType.FieldCharTypeValue)(new FieldCharType(a)).getEnum();
    }
}
