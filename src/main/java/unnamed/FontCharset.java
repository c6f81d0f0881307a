/*
 * Wraps a charset node and reads its val attribute as a ShortValue; the constructor stores the
 * node, and getVal reads from it.
 */
package unnamed;

public final class FontCharset extends XmlElement
{
        private static final String[] elementNames      = { "charset" };
    public  static final Class<?>         elementClass    = Panose1.class;
        public FontCharset(XmlNode node)
    {
        // Context is cleared, so this wrapper holds only the node it was given.
        context = null;
        this.node = node;
    }
    /**
     * Wraps val as a ShortValue. A missing attribute gives null.
     */
    public final ShortValue getVal()
    {
        XmlNode buffer      =   node;
        XmlAttribute attr   =   buffer.getAttribute("val");
        return (attr == null? null: new ShortValue(attr));
    }
}
