/*
 * Wraps an effectExtent node and exposes its l, t, r and b attributes as NumericSource values for
 * the left, top, right and bottom sides.
 */
package unnamed;

public class EffectExtent extends XmlElement
{
    public static final String[] elementNames =
    {
        "effectExtent"
    };

    public static final Class<?> elementType = EffectExtent.class;

    public EffectExtent(XmlNode node)
    {
        this.context = null;
        this.node = node;
    }

    /**
     * Each of the four getters returns null when its attribute is missing, and otherwise a new
     * NumericSource over it, so values are never cached.
     */
    public final NumericSource getLeft()
    {
        XmlAttribute attr = node.getAttribute("l");
        return attr != null ? new NumericSource(attr) : null;
    }

    public final NumericSource getTop()
    {
        XmlAttribute attr = node.getAttribute("t");
        return attr != null ? new NumericSource(attr) : null;
    }

    public final NumericSource getRight()
    {
        XmlAttribute attr = node.getAttribute("r");
        return attr != null ? new NumericSource(attr) : null;
    }

    public final NumericSource getBottom()
    {
        XmlAttribute attr = node.getAttribute("b");
        return attr != null ? new NumericSource(attr) : null;
    }
}
