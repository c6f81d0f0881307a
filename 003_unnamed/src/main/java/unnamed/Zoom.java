package unnamed;

public final class Zoom extends Element4 {
    public Zoom(Element2 node) {
        context = null;
        this.node = node;
    }

    private static final String[] elementNames = {"zoom"};

    public static final Class<?> elementClass = View2.class;

    /**
     * Returns null when val is absent; otherwise the value comes from ZoomType's enum.
     */
    public final ZoomType.ZoomTypeValue getZoomValue() {
        Element2 node = this.node;
        Attribute attr = this.node.getAttribute("val");
        if (((attr) != null)) {
            ZoomType et = new ZoomType(attr);
            return (ZoomType.ZoomTypeValue) (et.getEnum());
        }
        return null;
    }

    /**
     * The percent attribute is wrapped in FontSizeElement, or null is returned when it is absent.
     */
    public final FontSizeElement getPercent() {
        Element2 node = this.node;
        Attribute attr = this.node.getAttribute("percent");
        if (((attr) != null)) {
            return new FontSizeElement(attr);
        }
        return null;
    }
}
