/*
 * Reads the border settings of a table cell from a tcBorders node. The static block records, for
 * the factory, that each side child under tcBorders is a BorderElement. The getters do not consult
 * those records: they look the child up by local name and wrap it with new, so every call returns
 * a fresh BorderElement over the same node.
 */
package unnamed;

/**
 * Reader for a cell's tcBorders. Each of the ten sides is a separate child wrapped as
 * BorderElement, and a getter returns null when its side is absent.
 */
public class TableCellBorders extends XmlElement
{
    /**
     * Local name of the wrapped node. It forms the prefix of each key registered below and matches
     * the tcPr-tcBorders key in TableCellPropertiesBase.
     */
    private static final String[] childNames = new String[] { "tcBorders" };
    public static final Class<?> elementClass = TableCellBorders.class;

    static {
        // Java runs this block once, when the class is first initialized. Reading
        // TableCellBorders.elementClass in TableCellPropertiesBase's static block triggers that,
        // so these keys are in place once TableCellPropertiesBase is initialized. Keys join the
        // parent and child local names with a hyphen, for example tcBorders-insideH.
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tcBorders-top", BorderElement.elementClass);
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tcBorders-bottom", BorderElement.elementClass);
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tcBorders-left", BorderElement.elementClass);
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tcBorders-right", BorderElement.elementClass);
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tcBorders-tl2br", BorderElement.elementClass);
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tcBorders-tr2bl", BorderElement.elementClass);
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tcBorders-insideH", BorderElement.elementClass);
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tcBorders-insideV", BorderElement.elementClass);
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tcBorders-start", BorderElement.elementClass);
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tcBorders-end", BorderElement.elementClass);
    }

    /**
     * The implicit no-argument XmlElement constructor runs first; then context is cleared and the
     * given node stored, with no null check here.
     */
    public TableCellBorders(XmlNode node)
    {
        this.context = null;
        super.node = node;
    }

    /**
     * Reads only the child named top; a missing top is not filled in from any other side.
     */
    public final BorderElement getTop() {
        XmlNode node = this.childByName("top");
        BorderElement result;
        if (node != null) {
            BorderElement child2 = new BorderElement(node);
            result = child2; }
        else result = null;
        return result;
    }

    /**
     * Looks up left only; a start child, if present, is returned by getStart and is not consulted
     * here, and getRight likewise ignores end.
     */
    public final BorderElement getLeft() {
        XmlNode node = this.childByName("left");
        BorderElement result;
        if (node != null) {
            BorderElement child2 = new BorderElement(node);
            result = child2; }
        else result = null;
        return result;
    }

    public final BorderElement getBottom() {
        XmlNode node = this.childByName("bottom");
        BorderElement result;
        if (node != null) {
            BorderElement child2 = new BorderElement(node);
            result = child2; }
        else result = null;
        return result;
    }

    public final BorderElement getRight() {
        XmlNode node = this.childByName("right");
        BorderElement result;
        if (node != null) {
            BorderElement child2 = new BorderElement(node);
            result = child2; }
        else result = null;
        return result;
    }

    public final BorderElement getStart() {
        XmlNode node = this.childByName("start");
        BorderElement result;
        if (node != null) {
            BorderElement child2 = new BorderElement(node);
            result = child2; }
        else result = null;
        return result;
    }

    public final BorderElement getEnd() {
        XmlNode node = this.childByName("end");
        BorderElement result;
        if (node != null) {
            BorderElement child2 = new BorderElement(node);
            result = child2; }
        else result = null;
        return result;
    }

    public final BorderElement getInsideH() {
        XmlNode node = this.childByName("insideH");
        BorderElement result;
        if (node != null) {
            BorderElement child2 = new BorderElement(node);
            result = child2; }
        else result = null;
        return result;
    }

    public final BorderElement getInsideV() {
        XmlNode node = this.childByName("insideV");
        BorderElement result;
        if (node != null) {
            BorderElement child2 = new BorderElement(node);
            result = child2; }
        else result = null;
        return result;
    }

    /**
     * tl2br and tr2bl are two separate children, so one being present says nothing about the
     * other.
     */
    public final BorderElement getTl2br() {
        XmlNode node = this.childByName("tl2br");
        BorderElement result;
        if (node != null) {
            BorderElement child2 = new BorderElement(node);
            result = child2; }
        else result = null;
        return result;
    }

    public final BorderElement getTr2bl() {
        XmlNode node = this.childByName("tr2bl");
        BorderElement result;
        if (node != null) {
            BorderElement child2 = new BorderElement(node);
            result = child2; }
        else result = null;
        return result;
    }

}
