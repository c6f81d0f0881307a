/*
 * Wraps a VML fill node, reading each fill attribute by name and returning null when it is absent,
 * and offers a nested fill child as a FillElement. Colors, focus, focus size and position, origin,
 * position, size and title come back as raw strings. Other attributes are wrapped in typed
 * holders, a new one on every call. Loading the class registers FillElement under the office
 * namespace for the bare fill key.
 */
package unnamed;

public class VmlFill
        extends XmlElement {

    private static final String[] tagNames = new String[]{"fill"};
    public static final Class<?> elementClass = VmlFill.class;
    /**
     * Relationship namespace; getRelId matches the id attribute by this URI rather than by plain
     * name.
     */
    protected static final XmlNamespace RELATIONSHIP_NS = new XmlNamespace("r",
            "http://schemas.openxmlformats.org/officeDocument/2006/relationships");

    static {
        // Runs once, at class initialization, and is keyed by the bare name fill rather than a
        // parent-child key like those in the shape classes.
        XmlElementFactory.register("urn:schemas-microsoft-com:office:office",
                "fill", FillElement.ELEMENT_CLASS);
    }

    public VmlFill(final XmlNode elem) {
        context = null;
        node = elem;
    }

    /**
     * color is wrapped in TextValue, not parsed here; getColor2 below does the same for color2.
     */
    public final TextValue getColor() {
        final XmlNode xmlNode = node;
        final XmlAttribute attribute = xmlNode.getAttribute("color");
        return (attribute != null) ? new TextValue(attribute) : null;
    }

    /**
     * BooleanFlagAttr wraps the on attribute, so an absent attribute gives null rather than false.
     */
    public final BooleanFlagAttr getOn() {
        final XmlNode xmlNode = node;
        final XmlAttribute attribute = xmlNode.getAttribute("on");
        return (attribute != null) ? new BooleanFlagAttr(attribute) : null;
    }

    /**
     * Looks for a child named fill inside this fill node and wraps it as a FillElement; returns
     * null when there is none.
     */
    public final FillElement getFillElement() {
        final XmlNode childByName = childByName("fill");
        return (childByName != null) ? new FillElement(childByName) : null;
    }

    /**
     * type is wrapped in FillTypeValue without being checked here.
     */
    public final FillTypeValue getType() {
        final XmlNode xmlNode = node;
        final XmlAttribute attribute = xmlNode.getAttribute("type");
        return (attribute != null) ? new FillTypeValue(attribute) : null;
    }

    /**
     * opacity is wrapped in FontFamilyValue as written; getOpacity2 uses the same holder for
     * opacity2.
     */
    public final FontFamilyValue getOpacity() {
        final XmlNode xmlNode = node;
        final XmlAttribute attribute = xmlNode.getAttribute("opacity");
        return (attribute != null) ? new FontFamilyValue(attribute) : null;
    }

    /**
     * aspect is wrapped in SpaceRule.
     */
    public final SpaceRule getAspect() {
        final XmlNode xmlNode = node;
        final XmlAttribute attribute = xmlNode.getAttribute("aspect");
        return (attribute != null) ? new SpaceRule(attribute) : null;
    }

    /**
     * Raw colors text, returned unsplit for the caller to parse.
     */
    public final String getColors() {
        final XmlNode xmlNode = node;
        final XmlAttribute attribute = xmlNode.getAttribute("colors");
        return (attribute != null) ? attribute.getValue() : null;
    }

    /**
     * angle is wrapped in DoubleValue rather than converted to a number here.
     */
    public final DoubleValue getAngle() {
        final XmlNode xmlNode = node;
        final XmlAttribute attribute = xmlNode.getAttribute("angle");
        return (attribute != null) ? new DoubleValue(attribute) : null;
    }

    public final BooleanFlagAttr getAlignShape() {
        final XmlNode xmlNode = node;
        final XmlAttribute attribute = xmlNode.getAttribute("alignshape");
        return (attribute != null) ? new BooleanFlagAttr(attribute) : null;
    }

    /**
     * focus, focussize and focusposition are each returned as raw text.
     */
    public final String getFocus() {
        final XmlNode xmlNode = node;
        final XmlAttribute attribute = xmlNode.getAttribute("focus");
        return (attribute != null) ? attribute.getValue() : null;
    }

    public final String getFocusSize() {
        final XmlNode xmlNode = node;
        final XmlAttribute attribute = xmlNode.getAttribute("focussize");
        return (attribute != null) ? attribute.getValue() : null;
    }

    public final String getFocusPosition() {
        final XmlNode xmlNode = node;
        final XmlAttribute attribute = xmlNode.getAttribute("focusposition");
        return (attribute != null) ? attribute.getValue() : null;
    }

    /**
     * method is wrapped in ShadeType.
     */
    public final ShadeType getMethod() {
        final XmlNode xmlNode = node;
        final XmlAttribute attribute = xmlNode.getAttribute("method");
        return (attribute != null) ? new ShadeType(attribute) : null;
    }

    public final BooleanFlagAttr getDetectMouseClick() {
        final XmlNode xmlNode = node;
        final XmlAttribute attribute = xmlNode.getAttribute("detectmouseclick");
        return (attribute != null) ? new BooleanFlagAttr(attribute) : null;
    }

    public final FontFamilyValue getOpacity2() {
        final XmlNode xmlNode = node;
        final XmlAttribute attribute = xmlNode.getAttribute("opacity2");
        return (attribute != null) ? new FontFamilyValue(attribute) : null;
    }

    public final BooleanFlagAttr getRecolor() {
        final XmlNode xmlNode = node;
        final XmlAttribute attribute = xmlNode.getAttribute("recolor");
        return (attribute != null) ? new BooleanFlagAttr(attribute) : null;
    }

    public final BooleanFlagAttr getRotate() {
        final XmlNode xmlNode = node;
        final XmlAttribute attribute = xmlNode.getAttribute("rotate");
        return (attribute != null) ? new BooleanFlagAttr(attribute) : null;
    }

    /**
     * Looks up id through getAttributeNs with the relationship URI, not through the plain
     * getAttribute that every other getter here uses.
     */
    public final MathValue getRelId() {
        final XmlNode xmlNode = node;
        final XmlAttribute attribute = xmlNode.getAttributeNs("id",
                RELATIONSHIP_NS.getURI());
        return (attribute != null) ? new MathValue(attribute) : null;
    }

    public final TextValue getColor2() {
        final XmlNode xmlNode = node;
        final XmlAttribute attribute = xmlNode.getAttribute("color2");
        return (attribute != null) ? new TextValue(attribute) : null;
    }

    /**
     * origin, position and size are returned as raw text for the caller to parse.
     */
    public final String getOrigin() {
        final XmlNode xmlNode = node;
        final XmlAttribute attribute = xmlNode.getAttribute("origin");
        return (attribute != null) ? attribute.getValue() : null;
    }

    public final String getPosition() {
        final XmlNode xmlNode = node;
        final XmlAttribute attribute = xmlNode.getAttribute("position");
        return (attribute != null) ? attribute.getValue() : null;
    }

    public final String getSize() {
        final XmlNode xmlNode = node;
        final XmlAttribute attribute = xmlNode.getAttribute("size");
        return (attribute != null) ? attribute.getValue() : null;
    }

    public final String getTitle() {
        final XmlNode xmlNode = node;
        final XmlAttribute attribute = xmlNode.getAttribute("title");
        return (attribute != null) ? attribute.getValue() : null;
    }

}
