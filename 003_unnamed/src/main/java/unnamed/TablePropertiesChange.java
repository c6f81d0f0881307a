package unnamed;

/**
 * Revision record for table properties, holding a tblPr child inside a tblPrChange element.
 */
public class TablePropertiesChange extends RevisionMark
{
    private static final String[] childNames = new String[] { "tblPrChange" };
    public static final Class<?> elementClass = TablePropertiesChange.class;

    public TablePropertiesChange(XmlNode node)
    {
        super(node);
    }

    /**
     * Returns the base TableProperties4, not the WithChange subclass, so no nested change record
     * can be reached from it.
     */
    public final TableProperties4 getTblPr() {
        XmlNode node = this.childByName("tblPr");
        TableProperties4 result;
        if (node != null) {
            TableProperties4 child2 = new TableProperties4(node);
            result = child2; }
        else result = null;
        return result;
    }

}
