/*
 * Wraps an nsid, tmpl, rsidRoot or rsid node and reads its val attribute as an RsidValue, or as
 * null when the attribute is absent.
 */
package unnamed;

/**
 * Rsid
 * Hexadecimal Identifier Values
 */
public class Rsid extends Element
{
    public static final Class<?> elementClass = Rsid.class;
    private static final String[] elementNames = new String[]
    {
        "nsid", "tmpl", "rsidRoot", "rsid",
    };

    public Rsid(XmlNode node)
    {
        this.context = null;
        this.node = node;
    }

    public final RsidValue getVal()
    {
        XmlAttribute att = node.getAttribute("val");
        return att == null ? null : new RsidValue(att);
    }
}
