/*
 * Plain wrapper over a brkBinSub node that holds the node and a null context, with no accessors.
 */
package unnamed;

public class BreakBinSub extends XmlElement
{
    private static final String[] elementNames =
    {
        "brkBinSub"
    };

    public static final Class<?> elementType = BreakBinSub.class;

    public BreakBinSub(XmlNode node)
    {
        this.context = null;
        this.node = node;
    }
}
