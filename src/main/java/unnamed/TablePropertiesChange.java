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
     * Returns the base TablePropertiesElement, not the WithChange subclass, so no nested change record
     * can be reached from it.
     */
    public final TablePropertiesElement getTblPr() {
        XmlNode node = this.childByName("tblPr");
        TablePropertiesElement result;
        if (node != null) {
            TablePropertiesElement child2 = new TablePropertiesElement(node);
            result = child2; }
        else result = null;
        return result;
    }

}
