/*
 * Wraps a multiLevelType node and turns its val attribute into a MultiLevelKind enum constant.
 */
package unnamed;

/**
 * MultiLevelType
 * Multilevel Numbered List Definition Type
 */
public class MultiLevelType extends Element
{
    public static final Class<?> elementClass = MultiLevelType.class;
    private static final String[] elementNames = new String[]
    {
        "multiLevelType"
    };

    public MultiLevelType(XmlNode node)
    {
        this.context = null;
        this.node = node;
    }

    /**
     * Returns null when val is absent. Otherwise the result of getEnum() is cast to
     * MultiLevelKindValue.
     */
    public final MultiLevelKind.MultiLevelKindValue getVal()
    {
        XmlAttribute att = node.getAttribute("val");
        return att == null ? null : (MultiLevelKind.MultiLevelKindValue)new MultiLevelKind(att).getEnum();
    }
}
