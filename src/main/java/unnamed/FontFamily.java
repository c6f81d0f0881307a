package unnamed;

public final class FontFamily
    extends XmlElement
{
    private static final String elementNames[] = {"family"};
    public static final Class<?> elementClass = Panose1.class;

    public FontFamily(XmlNode e)
    {
        context = null;
        node = e;
    }

    /**
     * val is wrapped as FontFamilyType; returns null when the family element has no val.
     */
    public final FontFamilyType getVal()
    {
        XmlAttribute a = node.getAttribute("val");
        if (a == null)
            return null;
        else
            return new FontFamilyType(a);
    }
}
