/*
 * Wraps a destination XML node as an Element. The constructor stores the node and sets the
 * inherited context to null.
 */
package unnamed;

/**
 * Destination
 * Mail Merge Document Destinations
 */
public class Destination extends Element
{
    public static final Class<?> elementClass = Destination.class;
    private static final String[] elementNames = new String[]
    {
        "destination",
    };

    public Destination(XmlNode node)
    {
        this.context = null;
        this.node = node;
    }
}
