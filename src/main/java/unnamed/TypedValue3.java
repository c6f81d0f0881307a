package unnamed;

/**
 * TypedValue3
 * Element named "type", same structure as TypedValue2
 */
public class TypedValue3 extends Element
{
    /**
     * Declares the same element name as TypedValue2, but the two are distinct types.
     */
    public static final Class<?> elementClass = TypedValue3.class;
    private static final String[] elementNames = new String[]
    {
        "type",
    };

    public TypedValue3(XmlNode node)
    {
        this.context = null;
        this.node = node;
    }
}
