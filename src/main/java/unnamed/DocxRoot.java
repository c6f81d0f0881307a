/*
 * Root bound to an XmlDocument with no node; its static block maps docx-root to this class and
 * document to DocumentElement in the WordprocessingML namespace.
 */
package unnamed;

public class DocxRoot extends XmlElement {
    public DocxRoot(XmlDocument document) {
        this.context = document;
        this.node = null;
    }

    public static final Class<?> elementClass = DocxRoot.class;

    static {
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "docx-root", elementClass);
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "document", DocumentElement.elementClass);
    }
}
