/*
 * Wraps a vertical position node. relativeFrom is an attribute, while posOffset and align are
 * child elements; each is wrapped anew on every call and is null when absent.
 */
package unnamed;

public class PositionV extends XmlElement
{
    public static final String[] elementNames =
            {
                    "positionV"
            };

    public static final Class<?> elementType = PositionV.class;

    /**
     * Registers the two children under positionV- keys, which exist only after this class is
     * initialised.
     */
    static
    {
        XmlElementFactory.register("http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing", "positionV-posOffset", PosOffset.elementType);
        XmlElementFactory.register("http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing", "positionV-align", PositionVAlign.elementType);
    }

    public PositionV(XmlNode node)
    {
        this.context = null;
        this.node = node;
    }

    /**
     * posOffset and align are looked up separately, so both may be present or both may be null.
     */
    public final PosOffset getPosOffset()
    {
        XmlNode pNode = childByName("posOffset");
        return pNode != null ? new PosOffset(pNode) : null;
    }

    public final RelativeFromV getRelativeFrom()
    {
        XmlAttribute pAttr = node.getAttribute("relativeFrom");
        return pAttr != null ? new RelativeFromV(pAttr) : null;
    }

    public final PositionVAlign getAlign()
    {
        XmlNode pNode = childByName("align");
        return pNode != null ? new PositionVAlign(pNode) : null;
    }
}
