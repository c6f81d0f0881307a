/*
 * Plain wrapper over a brkBin node that holds the node and a null context, with no accessors of
 * its own.
 */
package unnamed;

public class BreakBin extends XmlElement
{
    private static final String[] elementNames =
            {
                    "brkBin"
            };

    public static final Class<?> elementType = BreakBin.class;

    public BreakBin(XmlNode node)
    {
        this.context = null;
        this.node = node;
    }
}
