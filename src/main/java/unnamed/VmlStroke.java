/*
 * Extends StrokeElement with an id read as a MathValue and with four side children: left, top,
 * right and bottom. Each side getter wraps the named child as a plain StrokeElement, not a
 * VmlStroke, so a side does not offer these accessors itself. A missing child or attribute gives
 * null.
 */
package unnamed;

public class VmlStroke extends StrokeElement {

    private static final String[] tagNames = new String[]{"stroke"};
    public static final Class<?> elementClass = VmlStroke.class;

    public VmlStroke(XmlNode xmlnode) {
        super(xmlnode);
    }

    /**
     * id is parsed as a MathValue here, whereas VmlShapeBase.getId returns raw text.
     */
    public final MathValue getId() {
        XmlAttribute xmlattribute = node.getAttribute("id");
        if (xmlattribute != null) {
            return new MathValue(xmlattribute);
        } else {
            return null;
        }
    }

    public final StrokeElement getLeft() {
        XmlNode xmlnode = childByName("left");
        if (xmlnode != null) {
            return new StrokeElement(xmlnode);
        } else {
            return null;
        }
    }

    public final StrokeElement getTop() {
        XmlNode xmlnode = childByName("top");
        if (xmlnode != null) {
            return new StrokeElement(xmlnode);
        } else {
            return null;
        }
    }

    public final StrokeElement getRight() {
        XmlNode xmlnode = childByName("right");
        if (xmlnode != null) {
            return new StrokeElement(xmlnode);
        } else {
            return null;
        }
    }

    public final StrokeElement getBottom() {
        XmlNode xmlnode = childByName("bottom");
        if (xmlnode != null) {
            return new StrokeElement(xmlnode);
        } else {
            return null;
        }
    }
}
