/*
 * Wraps a VML textpath element. The flags on, fitshape, fitpath, trim and xscale are each returned
 * as a new BooleanFlagAttr, while style and string are returned as raw text. Every getter gives
 * null when its attribute is absent.
 */
package unnamed;

public class VmlTextPath extends XmlElement {

    public static final String[] tagNames = new String[]{"textpath"};
    public static final Class<?> elementClass = VmlTextPath.class;

    /**
     * Sets XmlElement's inherited fields directly: context is null, and node is the one every
     * getter reads.
     */
    public VmlTextPath(XmlNode xmlnode) {
        context = null;
        node = xmlnode;
    }

    public final BooleanFlagAttr getOn() {
        XmlAttribute xmlattribute = node.getAttribute("on");
        if (xmlattribute != null) {
            return new BooleanFlagAttr(xmlattribute);
        } else {
            return null;
        }
    }

    public final String getStyle() {
        XmlAttribute xmlattribute = node.getAttribute("style");
        if (xmlattribute != null) {
            return xmlattribute.getValue();
        } else {
            return null;
        }
    }

    public final BooleanFlagAttr getFitShape() {
        XmlAttribute xmlattribute = node.getAttribute("fitshape");
        if (xmlattribute != null) {
            return new BooleanFlagAttr(xmlattribute);
        } else {
            return null;
        }
    }

    public final BooleanFlagAttr getFitPath() {
        XmlAttribute xmlattribute = node.getAttribute("fitpath");
        if (xmlattribute != null) {
            return new BooleanFlagAttr(xmlattribute);
        } else {
            return null;
        }
    }

    public final BooleanFlagAttr getTrim() {
        XmlAttribute xmlattribute = node.getAttribute("trim");
        if (xmlattribute != null) {
            return new BooleanFlagAttr(xmlattribute);
        } else {
            return null;
        }
    }

    /**
     * xscale is treated as a flag and wrapped in BooleanFlagAttr like the others, not read as a
     * number.
     */
    public final BooleanFlagAttr getXScale() {
        XmlAttribute xmlattribute = node.getAttribute("xscale");
        if (xmlattribute != null) {
            return new BooleanFlagAttr(xmlattribute);
        } else {
            return null;
        }
    }

    /**
     * string is the attribute's name here; its value is returned verbatim, so an empty attribute
     * gives an empty string, not null.
     */
    public final String getString() {
        XmlAttribute xmlattribute = node.getAttribute("string");
        if (xmlattribute != null) {
            return xmlattribute.getValue();
        } else {
            return null;
        }
    }
}
