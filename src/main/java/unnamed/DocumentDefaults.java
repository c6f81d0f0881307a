/*
 * Wraps one settings node whose value sits in a val attribute, read as a LongValueChoice.
 */
package unnamed;

public class DocumentDefaults extends XmlElement {
    public DocumentDefaults(XmlNode node) {
        context = null;
        this.node = node;
    }

    private final static String[] elementNames = {"defaultTabStop", "drawingGridHorizontalSpacing", "drawingGridVerticalSpacing", "drawingGridHorizontalOrigin", "drawingGridVerticalOrigin", "hyphenationZone"};

    public static final Class<?> elementClass = DocumentDefaults.class;

    /**
     * Returns null when val is absent; a null node makes this throw NullPointerException.
     */
    public final LongValueChoice getDefaultValue() {
        XmlNode node = this.node;
        XmlAttribute attr = this.node.getAttribute("val");
        if (((attr) != null)) {
            return new LongValueChoice(attr);
        }
        return null;
    }
}
