/*
 * Wraps a caption element and reads its attributes: name as text, pos, numFmt and sep as
 * enumerated constants, chapNum and noLabel as on/off values, and heading as a SimpleElement. Each
 * getter works on its own and returns null when its attribute is missing, so callers must handle
 * null for each one.
 */
package unnamed;

public class Caption extends XmlElement
{
        private static final String[]    elementNames    = { "caption" };
    public  static final Class<?>        elementClass    = ProofState.class;
        public Caption(XmlNode node)
    {
        context = null;
        this.node = node;
    }
    /**
     * pos resolves through SideEdge, numFmt through NumberFormatType, and sep through
     * PunctuationKind.
     */
    public final SideEdge.SideEdgeValue   getPos()
    {
        XmlNode buffer      =   node;
        XmlAttribute attr   =   buffer.getAttribute("pos");
        return (attr == null? null: (SideEdge.SideEdgeValue)new SideEdge(attr).getEnum());
    }
    /**
     * chapNum and noLabel go through OnOffValue, which reports null for an empty string and false
     * only for off, false or f in any case, or for exactly 0.
     */
    public final OnOffValue    getChapNum()
    {
        XmlAttribute attr = node.getAttribute("chapNum");
        return (attr == null? null: new OnOffValue(attr));
    }
    public final SimpleElement    getHeading()
    {
        XmlAttribute attr = node.getAttribute("heading");
        return (attr == null? null: new SimpleElement(attr));
    }
    public final OnOffValue getNoLabel()
    {
        XmlAttribute attr = node.getAttribute("noLabel");
        return (attr == null? null: new OnOffValue(attr));
    }
    public final NumberFormatType.NumberFormatValue getNumFmt()
    {
        XmlAttribute attr = node.getAttribute("numFmt");
        // The cast assumes getEnum returns a NumberFormatValue.
        return (attr == null? null: (NumberFormatType.NumberFormatValue)new NumberFormatType(attr).getEnum());
    }
    public final PunctuationKind.PunctuationKindValue   getSep()
    {
        XmlNode buffer      =   node;
        XmlAttribute attr   =   buffer.getAttribute("sep");
        return (attr == null? null: (PunctuationKind.PunctuationKindValue)new PunctuationKind(attr).getEnum());
    }
    public final String   getName()
    {
        XmlNode buffer      =   node;
        XmlAttribute attr   =   buffer.getAttribute("name");
        return (attr != null? attr.getValue(): null);
    }
}
