/*
 * Reads a table's tblPr node. The static block maps tblPr-* child keys to wrapper types for
 * XmlElementFactory. The getters instead find each child by local name with childByName and wrap
 * it with new, returning null when the child is absent. Because the getters never read the
 * registry, the two paths are independent: changing a getter's return type does not change what
 * the factory produces, and the reverse also holds. TablePropertiesWithChange extends this reader
 * with the tblPrChange child.
 */
package unnamed;

public class TablePropertiesElement extends XmlElement
{
    public static final Class<?> elementClass = TablePropertiesElement.class;
    /**
     * Local name of the wrapped node and the prefix of every key registered below.
     */
    private static final String[] childNames = new String[] { "tblPr" };

    static {
        // This block runs once, on first initialization of this class, which also happens when
        // TablePropertiesWithChange is initialized because a superclass is initialized first.
        // Reading TablePositioning.elementClass and the other elementClass fields initializes
        // those classes as well. tblW and tblInd are both read through TableWidth, whose
        // childNames lists exactly these two names plus tcW and tblCellSpacing.
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblPr-tblW", TableWidth.elementClass);
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblPr-tblInd", TableWidth.elementClass);
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblPr-shd", ShadingElement.elementClass);
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblPr-tblpPr", TablePositioning.elementClass);
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblPr-tblBorders", TableBordersElement.elementClass);
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblPr-jc", TableJustification.elementClass);
        // tblStyle, tblCaption and tblDescription all map to StyleIdentifier, so the three are
        // read through the same wrapper and told apart only by their child names.
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblPr-tblStyle", StyleIdentifier.elementClass);
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblPr-tblLayout", TableLayout.elementClass);
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblPr-tblLook", TableLook.elementClass);
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblPr-bidiVisual", OnOff.elementClass);
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblPr-tblCellMar", TableCellMargins.elementClass);
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblPr-tblCaption", StyleIdentifier.elementClass);
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblPr-tblDescription", StyleIdentifier.elementClass);
        // Both band sizes are IntegerSetting, the type also used for a cell's gridSpan.
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblPr-tblStyleRowBandSize", IntegerSetting.elementClass);
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblPr-tblStyleColBandSize", IntegerSetting.elementClass);
    }

    public TablePropertiesElement(XmlNode node)
    {
        this.context = null;
        super.node = node;
    }

    /**
     * Each getter below follows one shape: look up the child by local name, return null if
     * childByName gives null, otherwise wrap the child. Two calls return two distinct wrapper
     * objects over the same node, so wrapper identity cannot show whether two calls saw the same
     * child.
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
     * The floating-position child is returned as TablePositioning, whose getters read attributes
     * of tblpPr rather than further children.
     */
    public final TablePositioning getTblpPr() {
        XmlNode node = this.childByName("tblpPr");
        TablePositioning result;
        if (node != null) {
            TablePositioning child2 = new TablePositioning(node);
            result = child2; }
        else result = null;
        return result;
    }

    /**
     * This getter builds TableOverlap with new and does not depend on a tblPr-tblOverlap key; none
     * is registered above.
     */
    public final TableOverlap getTblOverlap() {
        XmlNode node = this.childByName("tblOverlap");
        TableOverlap result;
        if (node != null) {
            TableOverlap child2 = new TableOverlap(node);
            result = child2; }
        else result = null;
        return result;
    }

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

    public final StyleIdentifier getTblStyle() {
        XmlNode node = this.childByName("tblStyle");
        StyleIdentifier result;
        if (node != null) {
            StyleIdentifier child2 = new StyleIdentifier(node);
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

    /**
     * Cell spacing shares TableWidth with tblW and tblInd, so its value and type are read with the
     * same getW and getType calls.
     */
    public final TableWidth getTblCellSpacing() {
        XmlNode node = this.childByName("tblCellSpacing");
        TableWidth result;
        if (node != null) {
            TableWidth child2 = new TableWidth(node);
            result = child2; }
        else result = null;
        return result;
    }

    public final OnOff getBidiVisual() {
        XmlNode node = this.childByName("bidiVisual");
        OnOff result;
        if (node != null) {
            OnOff child2 = new OnOff(node);
            result = child2; }
        else result = null;
        return result;
    }

    /**
     * Table-level margins come back as TableCellMargins, a different type from the
     * CellMarginsElement that a cell's tcMar uses.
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

    public final StyleIdentifier getTblCaption() {
        XmlNode node = this.childByName("tblCaption");
        StyleIdentifier result;
        if (node != null) {
            StyleIdentifier child2 = new StyleIdentifier(node);
            result = child2; }
        else result = null;
        return result;
    }

    public final StyleIdentifier getTblDescription() {
        XmlNode node = this.childByName("tblDescription");
        StyleIdentifier result;
        if (node != null) {
            StyleIdentifier child2 = new StyleIdentifier(node);
            result = child2; }
        else result = null;
        return result;
    }

    public final IntegerSetting getTblStyleRowBandSize() {
        XmlNode node = this.childByName("tblStyleRowBandSize");
        IntegerSetting result;
        if (node != null) {
            IntegerSetting child2 = new IntegerSetting(node);
            result = child2; }
        else result = null;
        return result;
    }

    public final IntegerSetting getTblStyleColBandSize() {
        XmlNode node = this.childByName("tblStyleColBandSize");
        IntegerSetting result;
        if (node != null) {
            IntegerSetting child2 = new IntegerSetting(node);
            result = child2; }
        else result = null;
        return result;
    }

}
