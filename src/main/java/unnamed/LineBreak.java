/*
 * Wraps a br node and resolves its type attribute into a BreakType value. The constructor stores
 * the node and clears context, and getType reads the stored node.
 */
package unnamed;

public class LineBreak extends XmlElement
{
    private static final String[]    elementNames    = { "br" };
        public  static final Class<?>        elementClass    = LineBreak.class;
    public LineBreak(XmlNode node)
    {
        context = null;
        this.node = node;
    }
    /**
     * Resolves the type attribute through BreakType. A missing attribute gives null.
     */
    public final BreakType.BreakTypeValue  getType()
    {
        XmlNode buffer      =   node; 
        XmlAttribute attr   =   buffer.getAttribute("type");
        // The cast assumes BreakType's getEnum returns a BreakTypeValue.
        return (attr == null? null: (BreakType.BreakTypeValue)new BreakType(attr).getEnum());
    }
}
