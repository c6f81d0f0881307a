/*
 * Wraps a zoom node and reads two attributes: val as a ZoomType enum value and percent as a
 * FontSizeElement.
 */
package unnamed;

public final class Zoom extends XmlElement {
    public Zoom(XmlNode node) {
        context = null;
        this.node = node;
    }

    private static final String[] elementNames = {"zoom"};

    public static final Class<?> elementClass = ViewElement.class;

    /**
     * Returns null when val is absent; otherwise returns the getEnum result cast to ZoomTypeValue.
     */
    public final ZoomType.ZoomTypeValue getZoomValue() {
        XmlNode node = this.node;
        XmlAttribute attr = this.node.getAttribute("val");
        if (((attr) != null)) {
            ZoomType et = new ZoomType(attr);
            return (ZoomType.ZoomTypeValue) (et.getEnum());
        }
        return null;
    }

    /**
     * percent is read independently of val, so either one can be null while the other is set.
     */
    public final FontSizeElement getPercent() {
        XmlNode node = this.node;
        XmlAttribute attr = this.node.getAttribute("percent");
        if (((attr) != null)) {
            return new FontSizeElement(attr);
        }
        return null;
    }
}
