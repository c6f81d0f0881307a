/*
 * Wraps the root document node. Once the class is initialized, it registers DocumentBody for the
 * body child.
 */
package unnamed;

public class DocumentElement
    extends XmlElement
{
    public static final String elementNames[] = {"document"};
    public static final Class<?> elementClass = DocumentElement.class;

    public DocumentElement(XmlNode e)
    {
        // This check runs only when assertions are enabled; otherwise a null node is stored as is.
        assert e != null;

        context = null;
        node = e;
    }

    static {
        XmlElementFactory.register(
                "http://schemas.openxmlformats.org/wordprocessingml/2006/main",
                "document-body",
                DocumentBody.elementClass);
    }
}
