/*
 * Wraps a dataType XML node as an Element. The constructor stores the node and leaves the
 * inherited context unset.
 */
package unnamed;

/**
 * DataType
 * Mail Merge Data Types
 */
public class DataType extends Element
{
    public static final Class<?> elementClass = DataType.class;
    private static final String[] elementNames = new String[]
    {
        "dataType",
    };

    public DataType(XmlNode node)
    {
        this.context = null;
        this.node = node;
    }
}
