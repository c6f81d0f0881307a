/*
 * A tblPrEx reader that also reaches the tblPrExChange child. Initializing it first runs
 * TablePropertiesException's registrations and then adds the tblPrEx-tblPrExChange key.
 */
package unnamed;

public final class TablePropertiesExceptionWithChange extends TablePropertiesException
{
    public static final String[] childNames = new String[] { "tblPrEx" };
    public static final Class<?> elementClass;

    static {
        // The key is registered before elementClass is assigned. Both steps finish during class
        // initialization, so outside code sees the field only once it is set.
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblPrEx-tblPrExChange", TablePropertiesExceptionChange.elementClass);
        elementClass = TablePropertiesExceptionWithChange.class;
    }

    public TablePropertiesExceptionWithChange(XmlNode node)
    {
        super(node);
        super.node = node;
    }

    public final TablePropertiesExceptionChange getTblPrExChange() {
        XmlNode node = this.childByName("tblPrExChange");
        TablePropertiesExceptionChange child;
        TablePropertiesExceptionChange result;
        if (node != null) {
            child = new TablePropertiesExceptionChange(node);
            result = child; }
        else result = null;
        return result;
    }

}
