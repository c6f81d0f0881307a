/*
 * Handles both headerReference and footerReference nodes. Construction goes through
 * ExternalReferences, and getType turns the type attribute into a HeaderFooterType enum constant,
 * or null when it is absent.
 */
package unnamed;

public class HeaderFooterReference
     extends ExternalReferences
{
    public static final Class<?> elementClass = HeaderFooterReference.class;

    private static final String elementNames[] = {"headerReference", "footerReference"};

    public HeaderFooterReference(XmlNode e)
    {
        super(e);
    }

    public final HeaderFooterType.HeaderFooterTypeValue getType()
    {
        XmlAttribute a = node.getAttribute("type");
        if (a == null)
            return null;
        else
            return (HeaderFooterType.HeaderFooterTypeValue)(new HeaderFooterType(a)).getEnum();
    }
}
