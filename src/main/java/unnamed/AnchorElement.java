/*
 * Gives typed access to an anchor node of a word-processing drawing: its distance, flag and
 * layering attributes, and its position, size, wrap, properties and graphic children. Attribute
 * getters read one attribute from the stored node and wrap it in a Distance, BooleanValue or
 * LongValue. Child getters find a child by local name and wrap it in the matching element type.
 * Every getter returns null when its item is missing, and otherwise builds a new wrapper on each
 * call, so nothing is cached and all wrappers share the one node. The static block ties each child
 * key to a type field of the class its getter constructs.
 */
package unnamed;

public class AnchorElement extends XmlElement
{
    /**
     * Local names this wrapper stands for; here only anchor.
     */
    public static final String[] elementNames =
    {
        "anchor"
    };

    /**
     * Class token of the kind the static blocks pass to XmlElementFactory.register, as
     * PositionH.elementType is used below.
     */
    public static final Class<?> elementType = AnchorElement.class;

    /**
     * Maps children of an anchor to wrapper types, keyed as "anchor-<local name>" in the drawing
     * namespace. This runs once, when AnchorElement is first initialised, so these keys are not
     * registered before then.
     */
    static
    {
        // This key is for the simplePos child element, read back by getSimplePosElement, not the
        // simplePos attribute read by getSimplePos.
        XmlElementFactory.register("http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing", "anchor-simplePos", PageMarginSource.classRef);
        XmlElementFactory.register("http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing", "anchor-positionH", PositionH.elementType);
        XmlElementFactory.register("http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing", "anchor-positionV", PositionV.elementType);
        XmlElementFactory.register("http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing", "anchor-extent", PageSizeSource.elementType);
        XmlElementFactory.register("http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing", "anchor-effectExtent", EffectExtent.elementType);
        XmlElementFactory.register("http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing", "anchor-wrapNone", WrapNone.elementType);
        XmlElementFactory.register("http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing", "anchor-wrapSquare", WrapSquare.elementType);
        XmlElementFactory.register("http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing", "anchor-wrapTight", WrapTight.elementType);
        XmlElementFactory.register("http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing", "anchor-wrapThrough", WrapThrough.elementType);
        XmlElementFactory.register("http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing", "anchor-wrapTopAndBottom", WrapTopAndBottom.elementType);
        XmlElementFactory.register("http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing", "anchor-docPr", TextSource.elementType);
        XmlElementFactory.register("http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing", "anchor-cNvGraphicFramePr", BorderSource.elementType);
        // Unlike the keys above, graphic has no anchor- prefix and sits in the main drawing
        // namespace, so this key is not scoped to anchors.
        XmlElementFactory.register("http://schemas.openxmlformats.org/drawingml/2006/main", "graphic", PropsSource.elementType);
    }

    /**
     * Stores the node that every getter reads; context is left null, and nothing is parsed until a
     * getter runs.
     */
    public AnchorElement(XmlNode node)
    {
        this.context = null;
        this.node = node;
    }

    /**
     * Reads distT on each call and wraps it in a new Distance, or returns null when the attribute
     * is absent; the distB, distL and distR getters follow the same pattern.
     */
    public final Distance getDistT()
    {
        XmlAttribute pAttr = node.getAttribute("distT");
        return pAttr != null ? new Distance(pAttr) : null;
    }

    public final Distance getDistB()
    {
        XmlAttribute pAttr = node.getAttribute("distB");
        return pAttr != null ? new Distance(pAttr) : null;
    }

    public final Distance getDistL()
    {
        XmlAttribute pAttr = node.getAttribute("distL");
        return pAttr != null ? new Distance(pAttr) : null;
    }

    public final Distance getDistR()
    {
        XmlAttribute pAttr = node.getAttribute("distR");
        return pAttr != null ? new Distance(pAttr) : null;
    }

    /**
     * Reads the simplePos attribute as a flag; the child element of the same name is reached
     * through getSimplePosElement instead.
     */
    public final BooleanValue getSimplePos()
    {
        XmlAttribute pAttr = node.getAttribute("simplePos");
        return pAttr != null ? new BooleanValue(pAttr) : null;
    }

    /**
     * Read as a LongValue, the same base type that Distance extends.
     */
    public final LongValue getRelativeHeight()
    {
        XmlAttribute pAttr = node.getAttribute("relativeHeight");
        return pAttr != null ? new LongValue(pAttr) : null;
    }

    /**
     * The flag getters from here to getAllowOverlap return null, not false, for an absent
     * attribute, so callers must choose the default themselves.
     */
    public final BooleanValue getBehindDoc()
    {
        XmlAttribute pAttr = node.getAttribute("behindDoc");
        return pAttr != null ? new BooleanValue(pAttr) : null;
    }

    public final BooleanValue getLocked()
    {
        XmlAttribute pAttr = node.getAttribute("locked");
        return pAttr != null ? new BooleanValue(pAttr) : null;
    }

    public final BooleanValue getLayoutInCell()
    {
        XmlAttribute pAttr = node.getAttribute("layoutInCell");
        return pAttr != null ? new BooleanValue(pAttr) : null;
    }

    public final BooleanValue getHidden()
    {
        XmlAttribute pAttr = node.getAttribute("hidden");
        return pAttr != null ? new BooleanValue(pAttr) : null;
    }

    public final BooleanValue getAllowOverlap()
    {
        XmlAttribute pAttr = node.getAttribute("allowOverlap");
        return pAttr != null ? new BooleanValue(pAttr) : null;
    }

    /**
     * Finds the simplePos child through the inherited childByName and wraps it in a new
     * PageMarginSource, or returns null when there is no such child; the remaining child getters
     * use the same lookup with their own local names.
     */
    public final PageMarginSource getSimplePosElement()
    {
        XmlNode pNode = childByName("simplePos");
        return pNode != null ? new PageMarginSource(pNode) : null;
    }

    public final PositionH getPositionH()
    {
        XmlNode pNode = childByName("positionH");
        return pNode != null ? new PositionH(pNode) : null;
    }

    public final PositionV getPositionV()
    {
        XmlNode pNode = childByName("positionV");
        return pNode != null ? new PositionV(pNode) : null;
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

    /**
     * The five wrap getters look up their children independently; nothing here limits an anchor to
     * one wrap child, so more than one may return non-null.
     */
    public final WrapNone getWrapNone()
    {
        XmlNode pNode = childByName("wrapNone");
        return pNode != null ? new WrapNone(pNode) : null;
    }

    public final WrapSquare getWrapSquare()
    {
        XmlNode pNode = childByName("wrapSquare");
        return pNode != null ? new WrapSquare(pNode) : null;
    }

    public final WrapTight getWrapTight()
    {
        XmlNode pNode = childByName("wrapTight");
        return pNode != null ? new WrapTight(pNode) : null;
    }

    public final WrapThrough getWrapThrough()
    {
        XmlNode pNode = childByName("wrapThrough");
        return pNode != null ? new WrapThrough(pNode) : null;
    }

    public final WrapTopAndBottom getWrapTopAndBottom()
    {
        XmlNode pNode = childByName("wrapTopAndBottom");
        return pNode != null ? new WrapTopAndBottom(pNode) : null;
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

    /**
     * Finds graphic by local name; its wrapper type matches the unprefixed graphic registration
     * above.
     */
    public final PropsSource getGraphic() {
        XmlNode pNode = childByName("graphic");
        return pNode != null ? new PropsSource(pNode) : null;
    }
}
