/*
 * Wraps a view node and reads its val attribute as a ViewType enum value.
 */
package unnamed;

public class ViewElement extends XmlElement {
    public ViewElement(XmlNode node) {
        context = null;
        this.node = node;
    }

    private static final String[] elementNames = {"view"};

    public static final Class<?> elementClass = ViewElement.class;

    /**
     * Casts the getEnum result of a new ViewType; returns null when val is absent.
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
