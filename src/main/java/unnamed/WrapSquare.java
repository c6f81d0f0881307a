/*
 * Wraps a square-wrap node and exposes its four distance attributes and its wrapText side.
 */
package unnamed;

public class WrapSquare extends XmlElement
{
    private static final String[] elementNames =
    {
        "wrapSquare"
    };

    public static final Class<?> elementType = WrapSquare.class;

    public WrapSquare(XmlNode node)
    {
        this.context = null;
        this.node = node;
    }

    /**
     * Returns null when distT is absent, and otherwise a new Distance over the attribute on each
     * call; the other three sides work the same way.
     */
    public final Distance getDistT() {
        XmlAttribute pAttr = node.getAttribute("distT");
        return pAttr != null ? new Distance(pAttr) : null;
    }

    public final Distance getDistB() {
        XmlAttribute pAttr = node.getAttribute("distB");
        return pAttr != null ? new Distance(pAttr) : null;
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
     * Builds a throwaway TextWrap only to call getEnum, and returns the TextWrapType constant
     * itself rather than a wrapper; returns null when wrapText is absent.
     */
    public final TextWrap.TextWrapType getWrapText() {
        XmlAttribute pAttr = node.getAttribute("wrapText");
        return pAttr != null ? (TextWrap.TextWrapType)(new TextWrap(pAttr)).getEnum() : null;
    }
}
