/*
 * Plain wrapper over a defJc node that holds the node and a null context, with no accessors of its
 * own.
 */
package unnamed;

public class DefaultJustification extends XmlElement
{
    private static final String[] elementNames =
    {
        "defJc"
    };

    public static final Class<?> elementType = DefaultJustification.class;

    public DefaultJustification(XmlNode node)
    {
        this.context = null;
        this.node = node;
    }
}
