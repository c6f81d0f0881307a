/*
 * Extends the row-properties reader with revision children and registers trPr child names with
 * XmlElementFactory when the class initializes. The getters return a new wrapper for ins, del or
 * trPrChange, or null when that child is absent.
 */
package unnamed;

public final class TableRowProperties extends RowPropertiesElement {
    public TableRowProperties(XmlNode root) {
        super(root);
    }

    public static final String[] elementNames = {"trPr"};

    public static final Class<?> elementClass = TableRowProperties.class;

    /**
     * Same lookup as in RevisionMarks: ins and del children both become a RevisionMark.
     */
    public final RevisionMark getInsertion() {
        XmlNode el = this.childByName("ins");
        return ((el) != null) ? new RevisionMark(el) : null;
    }

    public final RevisionMark getDeletion() {
        XmlNode el = this.childByName("del");
        return ((el) != null) ? new RevisionMark(el) : null;
    }

    public final RowPropertiesChange getTrPrChange() {
        XmlNode el = this.childByName("trPrChange");
        return ((el) != null) ? new RowPropertiesChange(el) : null;
    }

    static {
        // Keys join the parent name and the child name with a hyphen, as in trPr-gridBefore;
        // gridBefore and gridAfter share IntegerSetting.
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "trPr-trHeight", TrHeight.elementClass);
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "trPr-gridBefore", IntegerSetting.elementClass);
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "trPr-gridAfter", IntegerSetting.elementClass);
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "trPr-tblHeader", OnOff.elementClass);
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "trPr-trPrChange", RowPropertiesChange.elementClass);
    }
}
