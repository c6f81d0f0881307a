/*
 * Reads a tblPrExChange revision node and exposes its nested tblPrEx as the base
 * TablePropertiesException, which has no change getter.
 */
package unnamed;

public final class TablePropertiesExceptionChange extends RevisionMark
{
    private static final String[] childNames = new String[] { "tblPrExChange" };
    public static final Class<?> elementClass = TablePropertiesExceptionChange.class;

    static {
        // A class literal, unlike reading an elementClass field, does not initialize
        // TablePropertiesException, so its tblPrEx-* keys are not registered by this line.
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblPrExChange-tblPrEx", TablePropertiesException.class);
    }

    public TablePropertiesExceptionChange(XmlNode node)
    {
        super(node);
    }

    public final TablePropertiesException getTblPrEx() {
        XmlNode node = this.childByName("tblPrEx");
        TablePropertiesException child2;
        TablePropertiesException result;
        if (node != null) {
            child2 = new TablePropertiesException(node);
            result = child2; }
        else result = null;
        return result;
    }

}
