/*
 * One class serves sz, szCs and kern nodes. getVal wraps the val attribute of whichever node this
 * is in a ValueElement, or returns null when it is absent.
 */
package unnamed;

public class FontSize
    extends XmlElement
{
    private static final String elementNames[] = {"sz", "szCs", "kern"};
    public static final Class<?> elementClass = FontSize.class;

    public FontSize(XmlNode e)
    {
        super(e);
    }

    public FontSize(XmlNode e, int index)
    {
        super(e, index);
    }

    public final ValueElement getVal()
    {
        XmlAttribute a = node.getAttribute("val");
        if (a != null)
            return new ValueElement(a);
        else
            return null;
    }

}
