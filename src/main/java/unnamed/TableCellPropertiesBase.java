/*
 * Shared reader for tcPr content that maps each known child of a tcPr node to a wrapper type, both
 * by registering parent-child keys with XmlElementFactory and through one getter per child. The
 * class declares no elementClass of its own; the registrations shown elsewhere hand the factory
 * TableCellPropertiesCore or TableCellPropertiesElement instead, and both inherit these getters
 * unchanged. Each getter returns null when the named child is missing and otherwise a new wrapper
 * around it.
 */
package unnamed;

public class TableCellPropertiesBase extends XmlElement
{
    public static final String[] childNames = new String[] { "tcPr" };

    static {
        // Java initializes a superclass before its subclass, so these tcPr-* keys are registered
        // as soon as either subclass is initialized, even if this class is never named directly.
        // Reading each target's elementClass also initializes that target class, so a target with
        // its own static block, such as TableCellBorders, registers its keys at this point too.
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tcPr-tcW", TableWidth.elementClass);
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tcPr-vMerge", VerticalMerge.elementClass);
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tcPr-hMerge", HMerge.elementClass);
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tcPr-textDirection", TextDirectionElement.elementClass);
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tcPr-vAlign", VerticalAlignCell.elementClass);
        // tcFitText, noWrap and hideMark all share the OnOff wrapper, so the three are read the
        // same way and differ only by their child names.
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tcPr-tcFitText", OnOff.elementClass);
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tcPr-noWrap", OnOff.elementClass);
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tcPr-tcBorders", TableCellBorders.elementClass);
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tcPr-shd", ShadingElement.elementClass);
        // gridSpan is read as an IntegerSetting, the same type the table properties use for their
        // band sizes.
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tcPr-gridSpan", IntegerSetting.elementClass);
        // Cell margins map to CellMarginsElement, not the table-level TableCellMargins.
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tcPr-tcMar", CellMarginsElement.elementClass);
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tcPr-hideMark", OnOff.elementClass);
    }

    /**
     * Subclasses reach this constructor through super(node). It clears context and stores the node
     * after the implicit XmlElement constructor has run.
     */
    public TableCellPropertiesBase(XmlNode node)
    {
        this.context = null;
        super.node = node;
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

    public final OnOff getNoWrap() {
        XmlNode node = this.childByName("noWrap");
        OnOff result;
        if (node != null) {
            OnOff child2 = new OnOff(node);
            result = child2; }
        else result = null;
        return result;
    }

    /**
     * Returns the cell-level border reader, whose side getters search inside this tcBorders child
     * and not inside tcPr itself.
     */
    public final TableCellBorders getTcBorders() {
        XmlNode node = this.childByName("tcBorders");
        TableCellBorders result;
        if (node != null) {
            TableCellBorders child2 = new TableCellBorders(node);
            result = child2; }
        else result = null;
        return result;
    }

    public final OnOff getTcFitText() {
        XmlNode node = this.childByName("tcFitText");
        OnOff result;
        if (node != null) {
            OnOff child2 = new OnOff(node);
            result = child2; }
        else result = null;
        return result;
    }

    public final TextDirectionElement getTextDirection() {
        XmlNode node = this.childByName("textDirection");
        TextDirectionElement result;
        if (node != null) {
            TextDirectionElement child2 = new TextDirectionElement(node);
            result = child2; }
        else result = null;
        return result;
    }

    public final VerticalAlignCell getVAlign() {
        XmlNode node = this.childByName("vAlign");
        VerticalAlignCell result;
        if (node != null) {
            VerticalAlignCell child2 = new VerticalAlignCell(node);
            result = child2; }
        else result = null;
        return result;
    }

    public final VerticalMerge getVMerge() {
        XmlNode node = this.childByName("vMerge");
        VerticalMerge result;
        if (node != null) {
            VerticalMerge child2 = new VerticalMerge(node);
            result = child2; }
        else result = null;
        return result;
    }

    public final TableWidth getTcW() {
        XmlNode node = this.childByName("tcW");
        TableWidth result;
        if (node != null) {
            TableWidth child2 = new TableWidth(node);
            result = child2; }
        else result = null;
        return result;
    }

    public final IntegerSetting getGridSpan() {
        XmlNode node = this.childByName("gridSpan");
        IntegerSetting result;
        if (node != null) {
            IntegerSetting child2 = new IntegerSetting(node);
            result = child2; }
        else result = null;
        return result;
    }

    /**
     * tcMar is read with CellMarginsElement, whose four side getters return TableWidth values.
     */
    public final CellMarginsElement getTcMar() {
        XmlNode node = this.childByName("tcMar");
        CellMarginsElement result;
        if (node != null) {
            CellMarginsElement child2 = new CellMarginsElement(node);
            result = child2; }
        else result = null;
        return result;
    }

    public final OnOff getHideMark() {
        XmlNode node = this.childByName("hideMark");
        OnOff result;
        if (node != null) {
            OnOff child2 = new OnOff(node);
            result = child2; }
        else result = null;
        return result;
    }

}
