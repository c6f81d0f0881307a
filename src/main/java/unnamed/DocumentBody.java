/*
 * Wraps the body element of a document on top of TextboxBase. During class initialization it
 * registers the classes for its sectPr, p and tbl children under keys that begin with body.
 */
package unnamed;

public class DocumentBody extends TextboxBase
{
    public static final String[]         elementNames    = { "body" };
    public static final Class<?>         elementClass    = DocumentBody.class;
    static
    {
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "body-sectPr", SectionPropertiesElement.elementClass);
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "body-p", Paragraph.classRef);
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "body-tbl", WordTable.elementClass);
    }
    public DocumentBody(XmlNode  node)
    {
        super(node);
        // The context is cleared and the node reassigned after the base constructor has run.
        context = null;
        this.node = node;
    }
}
