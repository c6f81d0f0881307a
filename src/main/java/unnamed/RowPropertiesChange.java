/*
 * Wraps a trPrChange node as a RevisionMark, inheriting its author and date getters, and exposes
 * the nested trPr child; the static block registers that child's key on first class
 * initialization.
 */
package unnamed;

public final class RowPropertiesChange extends RevisionMark {
    public RowPropertiesChange(XmlNode root) {
        super(root);
    }

    private final static String[] elementNames = {"trPrChange"};

    public static final Class<?> elementClass = RowPropertiesChange.class;

    /**
     * The nested trPr is wrapped as RowPropertiesElement, matching the "trPrChange-trPr" registration
     * below.
     */
    public final RowPropertiesElement getRowProperties() {
        XmlNode el = this.childByName("trPr");
        // Builds a new wrapper on each call, with no caching.
        return ((el) != null) ? new RowPropertiesElement(el) : null;
    }

    static {
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "trPrChange-trPr", RowPropertiesElement.elementClass);
    }
}
