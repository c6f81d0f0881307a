/*
 * Wraps a documentType node and exposes its val attribute as a PlainElement.
 */
package unnamed;

public class DocumentTypeElement
     extends XmlElement
{
    private static final String elementNames[] = {"documentType"};
    public static final Class<?> elementClass = DocumentTypeElement.class;

    public DocumentTypeElement(XmlNode e)
    {
        context = null;
        node = e;
    }

    /**
     * Builds a new PlainElement around the attribute on each call, and returns null when val is
     * absent.
     */
    public final PlainElement getVal()
    {
        XmlAttribute a = node.getAttribute("val");
        if (a == null)
            return null;
        else
            return new PlainElement(a);
    }
}
