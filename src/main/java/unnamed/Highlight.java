package unnamed;

public class Highlight
    extends XmlElement
{
    private static final String elementNames[] = {"highlight"};
    public static final Class<?> elementClass = Highlight.class;

    public Highlight(XmlNode e)
    {
        super(e);
    }

    public Highlight(XmlNode e, int index)
    {
        super(e, index);
    }

    /**
     * val is mapped through HighlightColorType's enum; null when the highlight has no val.
     */
    public final HighlightColorType.ColorValue getVal()
    {
        XmlAttribute a = node.getAttribute("val");
        if (a == null)
            return null;
        else
            return (HighlightColorType.ColorValue)(new HighlightColorType(a)).getEnum();
    }
}
