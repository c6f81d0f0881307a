/*
 * Extends the core tcPr reader with access to a tcPrChange child. Initializing this class first
 * initializes TableCellPropertiesBase, so the tcPr-* keys and the tcPr-tcPrChange key added here
 * are registered together.
 */
package unnamed;

public class TableCellPropertiesElement extends TableCellPropertiesCore
{
    public static final String[] childNames = new String[] { "tcPr" };
    public static final Class<?> elementClass = TableCellPropertiesElement.class;

    static {
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tcPr-tcPrChange", TableCellPropertiesChange.elementClass);
    }

    public TableCellPropertiesElement(XmlNode node)
    {
        super(node);
    }

    /**
     * Null when the tcPr has no tcPrChange child.
     */
    public final TableCellPropertiesChange getTcPrChange() {
        XmlNode node = this.childByName("tcPrChange");
        TableCellPropertiesChange result;
        if (node != null) {
            TableCellPropertiesChange child2 = new TableCellPropertiesChange(node);
            result = child2; }
        else result = null;
        return result;
    }

}
