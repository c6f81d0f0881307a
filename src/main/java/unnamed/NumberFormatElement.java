package unnamed;

/**
 * NumberFormatElement
 * Numbering Format
 */
public class NumberFormatElement extends Element
{
    public static final Class<?> elementClass = NumberFormatElement.class;
    private static final String[] elementNames = new String[]
    {
        "numFmt"
    };

    public NumberFormatElement(XmlNode node)
    {
        this.context = null;
        this.node = node;
    }

    /**
     * Null when "val" is absent; otherwise the NumberFormatType enum, cast to NumberFormatValue.
     */
    public final NumberFormatType.NumberFormatValue getVal()
    {
        XmlAttribute att = node.getAttribute("val");
        return att == null ? null : (NumberFormatType.NumberFormatValue)new NumberFormatType(att).getEnum();
    }
}
