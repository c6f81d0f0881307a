/*
 * Adds the tblPrChange child to the table-properties reader. Class initialization runs
 * TablePropertiesElement's tblPr-* registrations before the tblPr-tblPrChange key here.
 */
package unnamed;

public final class TablePropertiesWithChange extends TablePropertiesElement
{
    public static final Class<?> elementClass = TablePropertiesWithChange.class;

    static {
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblPr-tblPrChange", TablePropertiesChange.elementClass);
    }

    public TablePropertiesWithChange(XmlNode node)
    {
        super(node);
    }

    /**
     * Null when the tblPr holds no tblPrChange child.
     */
    public final TablePropertiesChange getTblPrChange() {
        XmlNode node = this.childByName("tblPrChange");
        TablePropertiesChange result;
        if (node != null) {
            TablePropertiesChange child2 = new TablePropertiesChange(node);
            result = child2; }
        else result = null;
        return result;
    }

}
