package unnamed;

/**
 * Reader for a cell's tcBorders. Each of the ten sides is a separate child wrapped as
 * BorderProperties2, and a getter returns null when its side is absent.
 */
public class TableCellBorders extends XmlElement
{
    private static final String[] childNames = new String[] { "tcBorders" };
    public static final Class<?> elementClass = TableCellBorders.class;

    static {
        // All ten sides register the same class under the key "tcBorders-<side>".
        ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tcBorders-top", BorderProperties2.elementClass);
        ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tcBorders-bottom", BorderProperties2.elementClass);
        ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tcBorders-left", BorderProperties2.elementClass);
        ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tcBorders-right", BorderProperties2.elementClass);
        // tl2br and tr2bl are the two diagonal borders.
        ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tcBorders-tl2br", BorderProperties2.elementClass);
        ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tcBorders-tr2bl", BorderProperties2.elementClass);
        ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tcBorders-insideH", BorderProperties2.elementClass);
        ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tcBorders-insideV", BorderProperties2.elementClass);
        // start and end are children in their own right, alongside left and right.
        ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tcBorders-start", BorderProperties2.elementClass);
        ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tcBorders-end", BorderProperties2.elementClass);
    }

    public TableCellBorders(XmlNode node)
    {
        this.context = null;
        super.node = node;
    }

    /**
     * Each call returns a new wrapper, or null when the top child is missing.
     */
    public final BorderProperties2 getTop() {
        XmlNode node = this.childByName("top");
        BorderProperties2 result;
        if (node != null) {
            BorderProperties2 child2 = new BorderProperties2(node);
            result = child2; }
        else result = null;
        return result;
    }

    /**
     * Reads only the left child and never falls back to start.
     */
    public final BorderProperties2 getLeft() {
        XmlNode node = this.childByName("left");
        BorderProperties2 result;
        if (node != null) {
            BorderProperties2 child2 = new BorderProperties2(node);
            result = child2; }
        else result = null;
        return result;
    }

    public final BorderProperties2 getBottom() {
        XmlNode node = this.childByName("bottom");
        BorderProperties2 result;
        if (node != null) {
            BorderProperties2 child2 = new BorderProperties2(node);
            result = child2; }
        else result = null;
        return result;
    }

    /**
     * Reads only the right child and never falls back to end.
     */
    public final BorderProperties2 getRight() {
        XmlNode node = this.childByName("right");
        BorderProperties2 result;
        if (node != null) {
            BorderProperties2 child2 = new BorderProperties2(node);
            result = child2; }
        else result = null;
        return result;
    }

    /**
     * Independent of getLeft. A cell may have either child, both, or neither.
     */
    public final BorderProperties2 getStart() {
        XmlNode node = this.childByName("start");
        BorderProperties2 result;
        if (node != null) {
            BorderProperties2 child2 = new BorderProperties2(node);
            result = child2; }
        else result = null;
        return result;
    }

    /**
     * Independent of getRight, in the same way getStart is independent of getLeft.
     */
    public final BorderProperties2 getEnd() {
        XmlNode node = this.childByName("end");
        BorderProperties2 result;
        if (node != null) {
            BorderProperties2 child2 = new BorderProperties2(node);
            result = child2; }
        else result = null;
        return result;
    }

    /**
     * Null when no insideH child is present, even if other sides are set.
     */
    public final BorderProperties2 getInsideH() {
        XmlNode node = this.childByName("insideH");
        BorderProperties2 result;
        if (node != null) {
            BorderProperties2 child2 = new BorderProperties2(node);
            result = child2; }
        else result = null;
        return result;
    }

    public final BorderProperties2 getInsideV() {
        XmlNode node = this.childByName("insideV");
        BorderProperties2 result;
        if (node != null) {
            BorderProperties2 child2 = new BorderProperties2(node);
            result = child2; }
        else result = null;
        return result;
    }

    /**
     * Diagonal from top-left to bottom-right. Null when absent.
     */
    public final BorderProperties2 getTl2br() {
        XmlNode node = this.childByName("tl2br");
        BorderProperties2 result;
        if (node != null) {
            BorderProperties2 child2 = new BorderProperties2(node);
            result = child2; }
        else result = null;
        return result;
    }

    /**
     * Diagonal from top-right to bottom-left. Null when absent.
     */
    public final BorderProperties2 getTr2bl() {
        XmlNode node = this.childByName("tr2bl");
        BorderProperties2 result;
        if (node != null) {
            BorderProperties2 child2 = new BorderProperties2(node);
            result = child2; }
        else result = null;
        return result;
    }

}
