package unnamed;

/**
 * NumberFormat2
 * Numbering Format
 */
public class NumberFormat2 extends Element
{
    public static final Class<?> elementClass = NumberFormat2.class;
    private static final String[] elementNames = new String[]
    {
        "numFmt"
    };

    public NumberFormat2(XmlNode node)
    {
        this.context = null;
        this.node = node;
    }

    /**
     * Null when "val" is absent; otherwise the NumberFormat3 enum, cast to NumberFormatValue.
     */
    public final NumberFormat3.NumberFormatValue getVal()
    {
        XmlAttribute att = node.getAttribute("val");
        return att == null ? null : (NumberFormat3.NumberFormatValue)new NumberFormat3(att).getEnum();
    }
}
