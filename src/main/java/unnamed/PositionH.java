/*
 * Wraps a horizontal position node. relativeFrom is read as an attribute, while align and
 * posOffset are child elements; each is wrapped anew on every call and is null when absent.
 */
package unnamed;

public class PositionH extends XmlElement
{
    public static final String[] elementNames =
    {
        "positionH"
    };

    public static final Class<?> elementType = PositionH.class;

    /**
     * Registers the two children under positionH- keys, which exist only after this class is
     * initialised.
     */
    static
    {
        XmlElementFactory.register("http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing", "positionH-posOffset", PosOffset.elementType);
        XmlElementFactory.register("http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing", "positionH-align", PositionHAlign.elementType);
    }

    public PositionH(XmlNode node)
    {
        this.context = null;
        this.node = node;
    }

    public final RelativeFromH getRelativeFrom()
    {
        XmlAttribute pAttr = node.getAttribute("relativeFrom");
        return pAttr != null ? new RelativeFromH(pAttr) : null;
    }

    /**
     * align and posOffset are looked up separately, so both may be present or both may be null.
     */
    public final PositionHAlign getAlign()
    {
        XmlNode pNode = childByName("align");
        return pNode != null ? new PositionHAlign(pNode) : null;
    }

    public final PosOffset getPosOffset()
    {
        XmlNode pNode = childByName("posOffset");
        return pNode != null ? new PosOffset(pNode) : null;
    }
}
