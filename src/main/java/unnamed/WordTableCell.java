/*
 * Wraps a tc node on top of TextboxBase and registers the cell's child types: Paragraph,
 * WordTable, StructuredDocumentTag and TableCellPropertiesElement. Only tcPr has a getter here.
 */
package unnamed;

public class WordTableCell extends TextboxBase
{
    private static final String[] childNames = new String[] { "tc" };
    public static final Class<?> elementClass = WordTableCell.class;

    static {
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tc-p", Paragraph.elementClass);
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tc-tbl", WordTable.elementClass);
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tc-tcPr", TableCellPropertiesElement.elementClass);
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tc-sdt", StructuredDocumentTag.elementClass);
        // Hands the tc prefix to registerRangeElements, the same prefix the keys above use.
        registerRangeElements("tc");
    }

    /**
     * After TextboxBase's constructor runs, context is reset to null and the node stored again, so
     * the cell ends with a null context whatever the superclass set.
     */
    public WordTableCell(XmlNode node)
    {
        super(node);
        this.context = null;
        super.node = node;
    }

    /**
     * Returns TableCellPropertiesElement, so the tcPrChange record can be reached. Null when the cell
     * has no tcPr.
     */
    public final TableCellPropertiesElement getTcPr() {
        XmlNode node = this.childByName("tcPr");
        TableCellPropertiesElement result;
        if (node != null) {
            TableCellPropertiesElement child2 = new TableCellPropertiesElement(node);
            result = child2; }
        else result = null;
        return result;
    }

}
