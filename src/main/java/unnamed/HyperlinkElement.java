/*
 * Wraps a hyperlink node and reads its attributes as typed values on demand. Each getter returns
 * null when its attribute is absent. A static block runs when the class is first initialized and
 * registers the hyperlink element and its fldSimple and r children with XmlElementFactory.
 */
package unnamed;

/**
 * HyperlinkElement
 * Hyperlink
 * @subelement r
 * @subelement fldSimple
 */
public class HyperlinkElement extends Element
{
    public static final Class<?> elementClass = HyperlinkElement.class;
    private static final String[] elementNames = new String[]{"hyperlink",};

    /**
     * Each key joins the parent name, a hyphen and the child name, all in the WordprocessingML
     * main namespace; for example, hyperlink-r maps to Run.ELEMENT_CLASS. The hyperlink-hyperlink
     * key registers this class itself.
     */
    static
    {
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "hyperlink-hyperlink", elementClass);
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "hyperlink-fldSimple", SimpleField.elementClass);
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "hyperlink-r", Run.ELEMENT_CLASS);
    }

    public HyperlinkElement(XmlNode node)
    {
        this.context = null;
        this.node = node;
    }

    public final String getTooltip()
    {
        XmlAttribute att = node.getAttribute("tooltip");
        return att != null ? att.getValue() : null;
    }

    /**
     * The id attribute is wrapped in a MathValue instead of being returned as plain text.
     */
    public final MathValue getId()
    {
        XmlAttribute att = node.getAttribute("id");
        return att != null ? new MathValue(att) : null;
    }

    public final String getTargetFrame()
    {
        XmlAttribute att = node.getAttribute("tgtFrame");
        return att != null ? att.getValue() : null;
    }

    public final String getDocLocation()
    {
        XmlAttribute att = node.getAttribute("docLocation");
        return att != null ? att.getValue() : null;
    }

    /**
     * history is wrapped as an OnOffValue, and its raw text is not interpreted here.
     */
    public final OnOffValue getHistory()
    {
        XmlAttribute att = node.getAttribute("history");
        return att != null ? new OnOffValue(att) : null;
    }

    public final String getAnchor()
    {
        XmlAttribute att = node.getAttribute("anchor");
        return att != null ? att.getValue() : null;
    }
}
