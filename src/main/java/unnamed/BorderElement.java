/*
 * Wraps a border side element and turns its color, space, sz, val, shadow and frame attributes
 * into typed values. Each getter looks up one attribute on the node and returns null when it is
 * absent, and otherwise a new wrapper around it. One class is listed for several border element
 * names.
 */
package unnamed;

public class BorderElement extends XmlElement
{
    private static final String[]    elementNames    = 
        {   "top", "bottom", "left", "right", "bar", "between", "start", "start", "end", "bdr"  };
    public  static final Class<?>        elementClass             = BorderElement.class;
        public BorderElement(XmlNode node)
    {
        super(node);
    }
        /**
         * Passes flag through to the XmlElement constructor that takes two arguments.
         */
        public BorderElement(XmlNode node, int flag)
    {
        super(node, flag);
    }
    public final AutoOrIntegerValue getColor()
    {
        XmlAttribute attr = node.getAttribute("color");
        return (attr == null? null: new AutoOrIntegerValue(attr));
    }
    public final BorderSpace     getSpace()
    {
        XmlAttribute attr = node.getAttribute("space");
        return (attr == null? null: new BorderSpace(attr));
    }
    /**
     * The sz attribute is wrapped in a NoteElement, so callers read the size through that type.
     */
    public final NoteElement getSize()
    {
        XmlAttribute attr = node.getAttribute("sz");
        return (attr == null? null: new NoteElement(attr));
    }
    /**
     * Resolves val through BorderLineType. The cast assumes getEnum returns a BorderLineTypeValue.
     */
    public final BorderLineType.BorderLineTypeValue   getValue()
    {
        XmlNode buffer      =   node;
        XmlAttribute attr   =   buffer.getAttribute("val");
        return (attr == null? null: (BorderLineType.BorderLineTypeValue)new BorderLineType(attr).getEnum());
    }
    /**
     * shadow and frame both go through OnOffValue, so an empty attribute reads as null, and off,
     * false or f in any case, or exactly 0, read as false.
     */
    public final OnOffValue    getShadow()
    {
        XmlNode buffer      =   node;
        XmlAttribute attr   =   buffer.getAttribute("shadow");
        return (attr == null? null: new OnOffValue(attr));
    }
    public final OnOffValue  getFrame()
    {
        XmlNode buffer      =   node;
        XmlAttribute attr   =   buffer.getAttribute("frame");
        return (attr == null? null: new OnOffValue(attr));
    }
}
