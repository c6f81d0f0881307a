/*
 * Exposes the attributes of an eastAsianLayout node as typed values: id as a SimpleElement,
 * combine, vert and vertCompress as OnOffValue wrappers, and combineBrackets as a BorderShape enum
 * constant. Every getter reads its attribute afresh and returns null when it is missing.
 */
package unnamed;

/**
 * Construction goes through XmlElement's constructors, including the indexed form, rather than
 * assigning node directly.
 */
public class EastAsianLayout
     extends XmlElement
{
    private static final String elementNames[] = {"eastAsianLayout"};
    public static final Class<?> elementClass = EastAsianLayout.class;

    public EastAsianLayout(XmlNode e)
    {
        super(e);
    }

    /**
     * Passes index on to XmlElement unchanged; this class does not read it.
     */
    public EastAsianLayout(XmlNode e, int index)
    {
        super(e, index);
    }

    public final SimpleElement getId()
    {
        XmlAttribute a = node.getAttribute("id");
        if (a == null)
            return null;
        else
            return new SimpleElement(a);
    }

    public final OnOffValue getCombine()
    {
        XmlAttribute a = node.getAttribute("combine");
        if (a == null)
            return null;
        else
            return new OnOffValue(a);
    }

    /**
     * Wraps the attribute in a BorderShape and casts its getEnum result to BorderShapeValue, so
     * the bracket kinds come from the BorderShape type.
     */
    public final BorderShape.BorderShapeValue getCombineBrackets()
    {
        XmlAttribute a = node.getAttribute("combineBrackets");
        if (a == null)
            return null;
        else
            return (BorderShape.BorderShapeValue)(new BorderShape(a)).getEnum();
    }

    public final OnOffValue getVert()
    {
        XmlAttribute a = node.getAttribute("vert");
        if (a == null)
            return null;
        else
            return new OnOffValue(a);
    }

    public final OnOffValue getVertCompress()
    {
        XmlAttribute a = node.getAttribute("vertCompress");
        if (a == null)
            return null;
        else
            return new OnOffValue(a);
    }
}
