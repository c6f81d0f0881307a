/*
 * Plain wrapper over a spacing node that holds the node and a null context, with no accessors.
 */
package unnamed;

public class MathSpacing extends XmlElement
{
    private static final String[] elementNames =
    {
        "defaultTabStop"
    };

    public static final Class<?> elementType = MathSpacing.class;

    public MathSpacing(XmlNode node)
    {
        this.context = null;
        this.node = node;
    }
}
