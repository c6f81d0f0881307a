/*
 * Wraps a top-and-bottom wrap node that exposes only its top and bottom distances.
 */
package unnamed;

public class WrapTopAndBottom extends XmlElement
{
    private static final String[] elementNames =
    {
        "wrapTopAndBottom"
    };

    public static final Class<?> elementType = WrapTopAndBottom.class;
    public WrapTopAndBottom(XmlNode node)
    {
        this.context = null;
        this.node = node;
    }

    /**
     * Each getter returns null when its attribute is absent, and otherwise a new Distance.
     */
    public final Distance getDistT() {
        XmlAttribute pAttr = node.getAttribute("distT");
        return pAttr != null ? new Distance(pAttr) : null;
    }

    public final Distance getDistB() {
        XmlAttribute pAttr = node.getAttribute("distB");
        return pAttr != null ? new Distance(pAttr) : null;
    }
}
