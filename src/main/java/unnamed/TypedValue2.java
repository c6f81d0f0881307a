/*
 * Wraps a type XML node as an Element. The constructor stores the node and sets the inherited
 * context to null.
 */
package unnamed;

/**
 * TypedValue2
 * Element named "type"
 */
public class TypedValue2 extends Element
{
    public static final Class<?> elementClass = TypedValue2.class;
    private static final String[] elementNames = new String[]
    {
        "type",
    };

    public TypedValue2(XmlNode node)
    {
        this.context = null;
        this.node = node;
    }
}
