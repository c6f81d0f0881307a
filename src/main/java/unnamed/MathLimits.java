/*
 * One wrapper type for both intLim and naryLim nodes, which share the same handling and have no
 * accessors.
 */
package unnamed;

public class MathLimits extends XmlElement
{
    private static final String[] elementNames =
    {
        "intLim",
        "naryLim"
    };

    public static final Class<?> elementType = MathLimits.class;

    public MathLimits(XmlNode node)
    {
        this.context = null;
        this.node = node;
    }
}
