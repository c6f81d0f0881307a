package unnamed;

public class View2 extends XmlElement {
    public View2(XmlNode node) {
        context = null;
        this.node = node;
    }

    private static final String[] elementNames = {"view"};

    public static final Class<?> elementClass = View2.class;

    /**
     * Returns null when val is absent; otherwise the value comes from ViewType's enum.
     */
    public final ViewType.ViewTypeValue getViewValue() {
        XmlNode node = this.node;
        XmlAttribute attr = this.node.getAttribute("val");
        if (((attr) != null)) {
            ViewType et = new ViewType(attr);
            return (ViewType.ViewTypeValue) et.getEnum();
        }
        return null;
    }
}
