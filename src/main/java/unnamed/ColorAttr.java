/*
 * Wraps a color element and returns its val attribute as raw text, or null when absent; no parsing
 * into a color number happens here.
 */
package unnamed;

public class ColorAttr extends XmlElement
{
    private static final String[] elementNames      =   { "color" };
    public  static final Class<?> elementClass      =   ColorAttr.class;
        public ColorAttr(XmlNode node)
    {
        // Storing the node is left to the XmlElement constructor.
        super(node);
    }
        /**
         * Passes index through to the XmlElement constructor that takes two arguments.
         */
        public ColorAttr(XmlNode node, int index)
    {
        super(node, index);
    }
    public final String     getVal()
    {
        XmlNode buffer      =   node;
        XmlAttribute attr   =   buffer.getAttribute("val");
        return (attr == null? null: attr.getValue());
    }
}
