/*
 * Wraps a tcMar node and exposes its top, left, bottom and right children as TableWidth readers.
 * Any side the node lacks comes back as null. Each call looks the child up again by name and
 * builds a new TableWidth, so nothing is cached and two calls return distinct objects.
 */
package unnamed;

public final class CellMarginsElement extends XmlElement
{
    /**
     * Local name this wrapper stands for; the same name is the suffix of the tcPr-tcMar key that
     * TableCellPropertiesBase registers.
     */
    public static final String[] childNames = new String[] { "tcMar" };
    public static final Class<?> elementClass = CellMarginsElement.class;

    public CellMarginsElement(XmlNode node)
    {
        this.context = null;
        super.node = node;
    }

    public final TableWidth getTop() {
        XmlNode node = this.childByName("top");
        TableWidth result;
        if (node != null) {
            TableWidth child2 = new TableWidth(node);
            result = child2; }
        else result = null;
        return result;
    }

    public final TableWidth getLeft() {
        XmlNode node = this.childByName("left");
        TableWidth result;
        if (node != null) {
            TableWidth child2 = new TableWidth(node);
            result = child2; }
        else result = null;
        return result;
    }

    public final TableWidth getBottom() {
        XmlNode node = this.childByName("bottom");
        TableWidth result;
        if (node != null) {
            TableWidth child2 = new TableWidth(node);
            result = child2; }
        else result = null;
        return result;
    }

    public final TableWidth getRight() {
        XmlNode node = this.childByName("right");
        TableWidth result;
        if (node != null) {
            TableWidth child2 = new TableWidth(node);
            result = child2; }
        else result = null;
        return result;
    }

}
