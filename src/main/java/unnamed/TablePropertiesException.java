/*
 * Reads a tblPrEx node through the same child-by-name pattern as TablePropertiesElement: each
 * getter returns null when its child is absent and otherwise a fresh wrapper. The static block
 * registers tblPrEx-* keys that point at the same wrapper types the tblPr reader uses for the
 * matching children. TablePropertiesExceptionWithChange adds the tblPrExChange child, and
 * TablePropertiesExceptionChange returns this base type for its nested record.
 */
package unnamed;

/**
 * Reader for tblPrEx children. It covers a subset of TablePropertiesElement: there are no getters for
 * style, positioning, overlap, caption, description or band sizes.
 */
public class TablePropertiesException extends XmlElement
{
    public static final Class<?> elementClass = TablePropertiesException.class;
    /**
     * Local name of the wrapped node. The keys below use it as their prefix, and
     * TablePropertiesExceptionWithChange declares the same name in its own public childNames.
     */
    private static final String[] childNames = new String[] { "tblPrEx" };

    static {
        // Registration happens once, on first initialization of this class or of
        // TablePropertiesExceptionWithChange. A class literal such as
        // TablePropertiesException.class does not trigger it.
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblPrEx-tblW", TableWidth.elementClass);
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblPrEx-jc", TableJustification.elementClass);
        // tblW, tblCellSpacing and tblInd all map to TableWidth, matching the names listed in
        // TableWidth.childNames.
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblPrEx-tblCellSpacing", TableWidth.elementClass);
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblPrEx-tblInd", TableWidth.elementClass);
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblPrEx-tblBorders", TableBordersElement.elementClass);
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblPrEx-shd", ShadingElement.elementClass);
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblPrEx-tblLayout", TableLayout.elementClass);
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblPrEx-tblCellMar", TableCellMargins.elementClass);
        // The nine keys here cover exactly the nine children the getters below read, each with the
        // same wrapper type the getter builds.
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblPrEx-tblLook", TableLook.elementClass);
    }

    /**
     * Sets context to null and stores the node after the implicit XmlElement constructor; the
     * subclass constructor then assigns the node once more.
     */
    public TablePropertiesException(XmlNode node)
    {
        this.context = null;
        super.node = node;
    }

    /**
     * Look settings use TableLook, the same type tblPr uses, so exception and base look values can
     * be read with the same code.
     */
    public final TableLook getTblLook() {
        XmlNode node = this.childByName("tblLook");
        TableLook result;
        if (node != null) {
            TableLook child2 = new TableLook(node);
            result = child2; }
        else result = null;
        return result;
    }

    public final TableWidth getTblInd() {
        XmlNode node = this.childByName("tblInd");
        TableWidth result;
        if (node != null) {
            TableWidth child2 = new TableWidth(node);
            result = child2; }
        else result = null;
        return result;
    }

    public final ShadingElement getShd() {
        XmlNode node = this.childByName("shd");
        ShadingElement result;
        if (node != null) {
            ShadingElement child2 = new ShadingElement(node);
            result = child2; }
        else result = null;
        return result;
    }

    /**
     * Width is read through TableWidth, as on TablePropertiesElement.
     */
    public final TableWidth getTblW() {
        XmlNode node = this.childByName("tblW");
        TableWidth result;
        if (node != null) {
            TableWidth child2 = new TableWidth(node);
            result = child2; }
        else result = null;
        return result;
    }

    /**
     * Borders come back as the table-level TableBordersElement, not the cell-level
     * TableCellBorders.
     */
    public final TableBordersElement getTblBorders() {
        XmlNode node = this.childByName("tblBorders");
        TableBordersElement result;
        if (node != null) {
            TableBordersElement child2 = new TableBordersElement(node);
            result = child2; }
        else result = null;
        return result;
    }

    public final TableJustification getJc() {
        XmlNode node = this.childByName("jc");
        TableJustification result;
        if (node != null) {
            TableJustification child2 = new TableJustification(node);
            result = child2; }
        else result = null;
        return result;
    }

    public final TableLayout getTblLayout() {
        XmlNode node = this.childByName("tblLayout");
        TableLayout result;
        if (node != null) {
            TableLayout child2 = new TableLayout(node);
            result = child2; }
        else result = null;
        return result;
    }

    public final TableWidth getTblCellSpacing() {
        XmlNode node = this.childByName("tblCellSpacing");
        TableWidth result;
        if (node != null) {
            TableWidth child2 = new TableWidth(node);
            result = child2; }
        else result = null;
        return result;
    }

    /**
     * Margins use the table-level TableCellMargins, not the cell-level CellMarginsElement.
     */
    public final TableCellMargins getTblCellMar() {
        XmlNode node = this.childByName("tblCellMar");
        TableCellMargins result;
        if (node != null) {
            TableCellMargins child2 = new TableCellMargins(node);
            result = child2; }
        else result = null;
        return result;
    }

}
