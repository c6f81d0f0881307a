/*
 * Wraps a shadow element node and exposes its attributes. Each getter reads one attribute by name
 * and returns null when it is absent. color, color2, on and obscured come back as fresh wrapper
 * objects, type is resolved to a ShadowTypeOption, and opacity, offset, offset2, matrix and origin
 * are returned as raw strings.
 */
package unnamed;

public class VmlShadow extends XmlElement {

    public static final String[] tagNames = new String[]{"shadow"};
    public static final Class<?> elementClass = VmlShadow.class;

    /**
     * Sets fields inherited from XmlElement directly: context is cleared to null, and the node is
     * kept for every getter to read.
     */
    public VmlShadow(XmlNode xmlnode) {
        context = null;
        node = xmlnode;
    }

    public final TextValue getColor() {
        XmlAttribute xmlattribute = node.getAttribute("color");
        if (xmlattribute != null) {
            return new TextValue(xmlattribute);
        } else {
            return null;
        }
    }

    public final BooleanFlagAttr getOn() {
        XmlAttribute xmlattribute = node.getAttribute("on");
        if (xmlattribute != null) {
            return new BooleanFlagAttr(xmlattribute);
        } else {
            return null;
        }
    }

    /**
     * Unlike VmlFillableShape.getOpacity, this returns the raw text instead of a PercentageValue.
     */
    public final String getOpacity() {
        XmlAttribute xmlattribute = node.getAttribute("opacity");
        if (xmlattribute != null) {
            return xmlattribute.getValue();
        } else {
            return null;
        }
    }

    public final TextValue getColor2() {
        XmlAttribute xmlattribute = node.getAttribute("color2");
        if (xmlattribute != null) {
            return new TextValue(xmlattribute);
        } else {
            return null;
        }
    }

    /**
     * Wraps the attribute in a ShadowType only to return its enum cast to ShadowTypeOption; the
     * ShadowType object itself is discarded.
     */
    public final ShadowType.ShadowTypeOption getShadowType() {
        XmlAttribute xmlattribute = node.getAttribute("type");
        if (xmlattribute != null) {
            return (ShadowType.ShadowTypeOption) new ShadowType(xmlattribute).getEnum();
        } else {
            return null;
        }
    }

    public final BooleanFlagAttr getObscured() {
        XmlAttribute xmlattribute = node.getAttribute("obscured");
        if (xmlattribute != null) {
            return new BooleanFlagAttr(xmlattribute);
        } else {
            return null;
        }
    }

    /**
     * offset and offset2 are both returned unparsed as raw text.
     */
    public final String getOffset() {
        XmlAttribute xmlattribute = node.getAttribute("offset");
        if (xmlattribute != null) {
            return xmlattribute.getValue();
        } else {
            return null;
        }
    }

    public final String getOffset2() {
        XmlAttribute xmlattribute = node.getAttribute("offset2");
        if (xmlattribute != null) {
            return xmlattribute.getValue();
        } else {
            return null;
        }
    }

    /**
     * matrix and origin are likewise left as raw strings.
     */
    public final String getMatrix() {
        XmlAttribute xmlattribute = node.getAttribute("matrix");
        if (xmlattribute != null) {
            return xmlattribute.getValue();
        } else {
            return null;
        }
    }

    public final String getOrigin() {
        XmlAttribute xmlattribute = node.getAttribute("origin");
        if (xmlattribute != null) {
            return xmlattribute.getValue();
        } else {
            return null;
        }
    }
}
