/*
 * Abstract base for range markers that adds readers for the colFirst and colLast attributes, each
 * wrapped in a SimpleElement, or null when absent.
 */
package unnamed;

public abstract class TableRange extends RangeStartMarker
{
    public  static final Class<?>        elementClass    = TableRange.class;
        public TableRange(XmlNode node)
    {
        super(node);
    }
    /**
     * A new wrapper is built on each call.
     */
    public final SimpleElement          getColFirst()
    {
        XmlAttribute attr   =   node.getAttribute("colFirst");
        return (attr != null? new SimpleElement(attr): null);
    }
        public final SimpleElement          getColLast()
    {
        XmlAttribute attr   =   node.getAttribute("colLast");
        return (attr != null? new SimpleElement(attr): null);
    }
}
