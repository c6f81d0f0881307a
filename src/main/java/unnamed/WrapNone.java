/*
 * Plain wrapper over a wrapNone node that holds the node and a null context, with no accessors.
 */
package unnamed;

public class WrapNone extends XmlElement
{
    private static final String[] elementNames =
    {
        "wrapNone"
    };

    public static final Class<?> elementType = WrapNone.class;

    public WrapNone(XmlNode node)
    {
        this.context = null;
        this.node = node;
    }
}
