package unnamed;

/**
 * Counterpart of AnchorElement for inline drawings. It has the same four distance getters and the
 * extent, effectExtent, docPr, cNvGraphicFramePr and graphic children. It has no position, wrap or
 * flag accessors.
 */
public class Inline extends XmlElement
{
    private static final String[] elementNames =
    {
        "inline"
    };

    public static final Class<?> elementType = Inline.class;

    /**
     * Keys carry an "inline-" prefix, so they stay apart from the "anchor-" entries for the same
     * local names. The unprefixed "graphic" key is shared with AnchorElement and maps to the same type.
     */
    static
    {
        XmlElementFactory.register("http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing", "inline-extent", PageSizeSource.elementType);
        XmlElementFactory.register("http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing", "inline-effectExtent", EffectExtent.elementType);
        XmlElementFactory.register("http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing", "inline-docPr", TextSource.elementType);
        XmlElementFactory.register("http://schemas.openxmlformats.org/drawingml/2006/main", "graphic", PropsSource.elementType);
        XmlElementFactory.register("http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing", "inline-cNvGraphicFramePr", BorderSource.elementType);
    }

    /**
     * Context stays null; only the node is kept.
     */
    public Inline(XmlNode node)
    {
        this.context = null;
        this.node = node;
    }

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

    public final PageSizeSource getExtent()
    {
        XmlNode pNode = childByName("extent");
        return pNode != null ? new PageSizeSource(pNode) : null;
    }

    public final EffectExtent getEffectExtent()
    {
        XmlNode pNode = childByName("effectExtent");
        return pNode != null ? new EffectExtent(pNode) : null;
    }

    public final TextSource getDocPr()
    {
        XmlNode pNode = childByName("docPr");
        return pNode != null ? new TextSource(pNode) : null;
    }

    public final BorderSource getCNvGraphicFramePr()
    {
        XmlNode pNode = childByName("cNvGraphicFramePr");
        return pNode != null ? new BorderSource(pNode) : null;
    }

    public final PropsSource getGraphic() {
        XmlNode pNode = childByName("graphic");
        return pNode != null ? new PropsSource(pNode) : null;
    }
}
