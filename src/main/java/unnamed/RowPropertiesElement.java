/*
 * Wraps a trPr row-properties node and exposes its child settings. Each getter finds a child by
 * name and wraps it in the matching type, or returns null when that child is absent.
 */
package unnamed;

public class RowPropertiesElement extends XmlElement {
    public RowPropertiesElement(XmlNode node) {
        context = null;
        this.node = node;
    }

    private final static String[] elementNames = {"trPr"};

    public static final Class<?> elementClass = RowPropertiesElement.class;

    /**
     * The getters differ only in child name and wrapper type: tblHeader and cantSplit both yield
     * OnOff, and gridBefore and gridAfter both yield IntegerSetting.
     */
    public final TableJustification getJustification() {
        XmlNode el = this.childByName("jc");
        return ((el) != null) ? new TableJustification(el) : null;
    }

    public final TableWidth getCellSpacing() {
        XmlNode el = this.childByName("tblCellSpacing");
        return ((el) != null) ? new TableWidth(el) : null;
    }

    /**
     * Each call creates a new wrapper over the same child node.
     */
    public final TrHeight getRowHeight() {
        XmlNode el = this.childByName("trHeight");
        return ((el) != null) ? new TrHeight(el) : null;
    }

    public final IntegerSetting getGridBefore() {
        XmlNode el = this.childByName("gridBefore");
        return ((el) != null) ? new IntegerSetting(el) : null;
    }

    public final IntegerSetting getGridAfter() {
        XmlNode el = this.childByName("gridAfter");
        return ((el) != null) ? new IntegerSetting(el) : null;
    }

    public final OnOff getTableHeader() {
        XmlNode el = this.childByName("tblHeader");
        return ((el) != null) ? new OnOff(el) : null;
    }

    public final OnOff getCantSplit() {
        XmlNode el = this.childByName("cantSplit");
        return ((el) != null) ? new OnOff(el) : null;
    }
}
