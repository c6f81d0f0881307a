/*
 * Plain wrapper over a mathFont node that holds the node and a null context, with no accessors.
 */
package unnamed;

public class MathFont extends XmlElement
{
    private static final String[] elementNames =
    {
        "mathFont"
    };

    public static final Class<?> elementType = MathFont.class;

    public MathFont(XmlNode node)
    {
        this.context = null;
        this.node = node;
    }
}
