/*
 * Reads a tblStylePr node, which carries paragraph, run, table and cell property blocks plus a
 * type attribute. The getters look each block up by local name, return null when it is missing and
 * otherwise wrap it anew. getType converts the type attribute through StyleType into its enum. Of
 * the four blocks, only tcPr is read with a type that can reach a change record.
 */
package unnamed;

public final class TableStyleOverrideElement extends XmlElement
{
    private static final String[] childNames = { "tblStylePr" };
    public static final Class<?> elementClass = TableStyleOverrideElement.class;

    static {
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblStylePr-pPr", DefaultParagraphProperties.elementClass);
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblStylePr-rPr", RunProperties3.elementClass);
        // tblPr here maps to TablePropertiesElement, not TablePropertiesWithChange, and getTblPr returns
        // that same base type.
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblStylePr-tblPr", TablePropertiesElement.elementClass);
        // Cells use TableCellPropertiesElement, the same type WordTableCell registers for tc-tcPr,
        // so getTcPrChange is available here.
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblStylePr-tcPr", TableCellPropertiesElement.elementClass);
    }

    public TableStyleOverrideElement(XmlNode node)
    {
        this.context = null;
        super.node = node;
    }

    /**
     * Paragraph properties come back as DefaultParagraphProperties, matching the tblStylePr-pPr
     * key.
     */
    public final DefaultParagraphProperties getPPr() {
        XmlNode node = this.childByName("pPr");
        DefaultParagraphProperties result;
        if (node != null) {
            DefaultParagraphProperties child2 = new DefaultParagraphProperties(node);
            result = child2; }
        else result = null;
        return result;
    }

    /**
     * Run properties are read as RunProperties3, the type also registered for the tblStylePr-rPr
     * key above.
     */
    public final RunProperties3 getRPr() {
        XmlNode node = this.childByName("rPr");
        RunProperties3 result;
        if (node != null) {
            RunProperties3 child2 = new RunProperties3(node);
            result = child2; }
        else result = null;
        return result;
    }

    public final TableCellPropertiesElement getTcPr() {
        XmlNode node = this.childByName("tcPr");
        TableCellPropertiesElement result;
        if (node != null) {
            TableCellPropertiesElement child2 = new TableCellPropertiesElement(node);
            result = child2; }
        else result = null;
        return result;
    }

    public final TablePropertiesElement getTblPr() {
        XmlNode node = this.childByName("tblPr");
        TablePropertiesElement result;
        if (node != null) {
            TablePropertiesElement child2 = new TablePropertiesElement(node);
            result = child2; }
        else result = null;
        return result;
    }

    /**
     * Returns null when the type attribute is absent; otherwise the cast relies on
     * StyleType.getEnum returning a StyleTypeKind.
     */
    public final StyleType.StyleTypeKind getType() {
        XmlNode node = this.node;
        XmlAttribute attribute = this.node.attributeByName("type");
        StyleType.StyleTypeKind result;
        if (attribute == null) { result = null; }
        else
        {
            StyleType attribute2 = new StyleType(attribute);
            result = (StyleType.StyleTypeKind)attribute2.getEnum();
        }
        return result;
    }

}
