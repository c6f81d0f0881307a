/*
 * Wraps an hMerge node; it keeps only the node reference and has no accessors.
 */
package unnamed;

public class HMerge
    extends XmlElement
{
    private static final String elementNames[] = {"hMerge"};
    public static final Class<?> elementClass = HMerge.class;

    public HMerge(XmlNode e)
    {
        context = null;
        node = e;
    }
}
