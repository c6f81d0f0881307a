/*
 * Read-only view over a docVar node that exposes its name and val attributes as plain strings,
 * with null for an attribute that is absent.
 */
package unnamed;

public class DocVar
     extends XmlElement
{
    private static final String elementNames[] = {"docVar"};
    public static final Class<?> elementClass = DocVar.class;

    public DocVar(XmlNode e)
    {
        context = null;
        node = e;
    }

    /**
     * Looks the attribute up on every call, so the result follows the node's current state.
     */
    public final String getVal()
    {
        XmlAttribute a = node.getAttribute("val");
        if (a != null)
            return a.getValue();
        else
            return null;
    }

    public final String getName()
    {
        XmlAttribute a = node.getAttribute("name");
        if (a != null)
            return a.getValue();
        else
            return null;
    }
}
