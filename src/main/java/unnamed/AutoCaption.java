/*
 * Reads the name and caption attributes of an autoCaption element from the wrapped node; each
 * getter returns the raw attribute text, or null when that attribute is absent.
 */
package unnamed;

public class AutoCaption extends XmlElement
{
    private static final String[]        elementNames    = { "autoCaption" };
        public  static final Class<?>        elementClass    = AutoCaption.class;
        public AutoCaption(XmlNode node)
    {
        // No context is kept; only the node is stored.
        context = null;
        this.node = node;
    }
    public final String             getName()
    {
        XmlNode buffer      =   node;
        XmlAttribute attr   =   buffer.getAttribute("name");
        return (attr != null? attr.getValue(): null);
    }
    public final String             getCaption()
    {
        XmlNode buffer      =   node;
        XmlAttribute attr   =   buffer.getAttribute("caption");
        return (attr != null? attr.getValue(): null);
    }
}
