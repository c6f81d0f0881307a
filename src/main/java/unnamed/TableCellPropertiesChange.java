/*
 * Reads a tcPrChange revision node and exposes its nested tcPr as a TableCellPropertiesCore. The
 * core type has no getTcPrChange, so properties reached through a change record cannot lead to a
 * further change record through these getters.
 */
package unnamed;

public class TableCellPropertiesChange extends RevisionMark
{
    private static final String[] childNames = new String[] { "tcPrChange" };
    public static final Class<?> elementClass = TableCellPropertiesChange.class;

    static {
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tcPrChange-tcPr", TableCellPropertiesCore.elementClass);
    }

    public TableCellPropertiesChange(XmlNode node)
    {
        super(node);
    }

    public final TableCellPropertiesCore getTcPr() {
        XmlNode node = this.childByName("tcPr");
        TableCellPropertiesCore result;
        if (node != null) {
            TableCellPropertiesCore child2 = new TableCellPropertiesCore(node);
            result = child2; }
        else result = null;
        return result;
    }

}
