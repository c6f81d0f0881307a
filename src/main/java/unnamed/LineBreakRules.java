/*
 * Wraps a noLineBreaksAfter or noLineBreaksBefore node. Its lang attribute is returned as a
 * TextRunValue and its val attribute as a raw string, each as null when missing.
 */
package unnamed;

/**
 * LineBreakRules
 * Line Breaking Restrictions for Different Languages
 */
public class LineBreakRules extends Element
{
    public static final Class<?> elementClass = LineBreakRules.class;
    private static final String[] elementNames = new String[]
    {
        "noLineBreaksAfter", "noLineBreaksBefore",
    };

    public LineBreakRules(XmlNode node)
    {
        this.context = null;
        this.node = node;
    }

    public final TextRunValue getLang()
    {
        XmlAttribute att = node.getAttribute("lang");
        return att == null ? null : new TextRunValue(att);
    }

    /**
     * val is returned as plain attribute text, without parsing or validation.
     */
    public final String getVal()
    {
        XmlAttribute att = node.getAttribute("val");
        return att != null ? att.getValue() : null;
    }
}
