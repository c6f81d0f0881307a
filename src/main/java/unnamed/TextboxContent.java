/*
 * Wraps a txbxContent node. When the class initializes, it registers with XmlElementFactory the
 * child keys p, tbl, bookmarkStart, bookmarkEnd and sdt under the txbxContent prefix.
 */
package unnamed;

public class TextboxContent extends TextboxBase {
    public TextboxContent(XmlNode node) {
        // super(node) runs first, and the two assignments after it leave context null and node set
        // to the argument, whatever the superclass chain stored.
        super(node);
        context = null;
        this.node = node;
    }

    public static final String[] elementNames = {"txbxContent"};

    public static final Class<?> elementClass = TextboxContent.class;

    static {
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "txbxContent-p", Paragraph.elementClass);
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "txbxContent-tbl", WordTable.elementClass);
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "txbxContent-bookmarkStart", BookmarkStart.elementClass);
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "txbxContent-bookmarkEnd", RangeStartMarker.elementClass);
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "txbxContent-sdt", StructuredDocumentTag.elementClass);
    }
}
