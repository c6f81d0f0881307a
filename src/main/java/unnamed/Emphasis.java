/*
 * Wraps an em node and turns its val attribute into an EmphasisMark enum constant, or null when
 * val is absent.
 */
package unnamed;

public class Emphasis
     extends XmlElement
{
    private static final String elementNames[] = {"em"};
    public static final Class<?> elementClass = Emphasis.class;

    public Emphasis(XmlNode e)
    {
        super(e);
    }

    /**
     * Hands index to XmlElement unchanged.
     */
    public Emphasis(XmlNode e, int index)
    {
        super(e, index);
    }

    public final EmphasisMark.EmphasisMarkValue getVal()
    {
        XmlAttribute a = node.getAttribute("val");
        if (a == null)
            return null;
        else
            return (EmphasisMark.EmphasisMarkValue)(new EmphasisMark(a)).getEnum();
    }
}
