/*
 * Wraps a fitText node, exposing its id attribute as a SimpleElement and its val attribute as a
 * LongValueChoice.
 */
package unnamed;

public class FitText
     extends XmlElement
{
    private static final String elementNames[] = {"fitText"};
    public static final Class<?> elementClass = FitText.class;

    public FitText(XmlNode e)
    {
        super(e);
    }

    public FitText(XmlNode e, int index)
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

    /**
     * Builds a new LongValueChoice around the attribute on each call, and returns null when val is
     * missing.
     */
    public final LongValueChoice getVal()
    {
        XmlAttribute a = node.getAttribute("val");
        if (a == null)
            return null;
        else
            return new LongValueChoice(a);
    }
}
