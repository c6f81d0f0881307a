package unnamed;

public final class RowPropertiesChange extends RevisionMark {
    public RowPropertiesChange(XmlNode root) {
        super(root);
    }

    private final static String[] elementNames = {"trPrChange"};

    public static final Class<?> elementClass = RowPropertiesChange.class;

    /**
     * The nested trPr is wrapped as RowProperties3, matching the "trPrChange-trPr" registration
     * below.
     */
    public final RowProperties3 getRowProperties() {
        XmlNode el = this.childByName("trPr");
        return ((el) != null) ? new RowProperties3(el) : null;
    }

    static {
        ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "trPrChange-trPr", RowProperties3.elementClass);
    }
}
