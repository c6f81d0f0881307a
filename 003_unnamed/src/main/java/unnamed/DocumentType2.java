package unnamed;

public class DocumentType2
     extends XmlElement
{
    private static final String elementNames[] = {"documentType"};
    public static final Class<?> elementClass = DocumentType2.class;

    public DocumentType2(XmlNode e)
    {
        context = null;
        node = e;
    }

    /**
     * Returns val wrapped as a PlainElement, or null when the element has no val.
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
