/*
 * Wraps a through-wrap node that has only left and right distances plus a wrapText side; there are
 * no top or bottom getters.
 */
package unnamed;

public class WrapThrough extends XmlElement
{
    private static final String[] elementNames =
    {
        "wrapThrough"
    };

    public static final Class<?> elementType = WrapThrough.class;
    public WrapThrough(XmlNode node)
    {
        this.context = null;
        this.node = node;
    }

    public final Distance getDistL() {
        XmlAttribute pAttr = node.getAttribute("distL");
        return pAttr != null ? new Distance(pAttr) : null;
    }

    public final Distance getDistR() {
        XmlAttribute pAttr = node.getAttribute("distR");
        return pAttr != null ? new Distance(pAttr) : null;
    }

    /**
     * Returns the TextWrapType constant through a throwaway TextWrap, or null when wrapText is
     * absent.
     */
    public final TextWrap.TextWrapType getWrapText() {
        XmlAttribute pAttr = node.getAttribute("wrapText");
        return pAttr != null ? (TextWrap.TextWrapType)(new TextWrap(pAttr)).getEnum() : null;
    }
}
