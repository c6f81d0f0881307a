/*
 * Wraps a suff node and turns its val attribute into a SuffixType enum constant.
 */
package unnamed;

/**
 * Suffix
 * List Level Suffix
 */
public class Suffix extends Element
{
    public static final Class<?> elementClass = Suffix.class;
    private static final String[] elementNames = new String[]
    {
        "suff",
    };

    public Suffix(XmlNode node)
    {
        this.context = null;
        this.node = node;
    }

    /**
     * Returns null when val is absent. Otherwise the result of getEnum() is cast to SuffixValue.
     */
    public final SuffixType.SuffixValue getVal()
    {
        XmlAttribute att = node.getAttribute("val");
        return att == null ? null : (SuffixType.SuffixValue)new SuffixType(att).getEnum();
    }
}
