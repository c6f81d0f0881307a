/*
 * Wraps custom XML range-end and commentReference marker nodes and reads their id attribute as a
 * SimpleElement. RangeStartMarker extends it and adds checks on the node name.
 */
package unnamed;

/**
 * RangeEndMarker
 * Custom XML range end markers and comment reference
 */
public class RangeEndMarker extends Element
{
    public static final Class<?> elementClass = RangeEndMarker.class;
    private static final String[] elementNames = new String[]
    {
        "customXmlInsRangeEnd", "customXmlDelRangeEnd", "customXmlMoveFromRangeEnd",
        "customXmlMoveToRangeEnd", "commentReference",
    };

    public RangeEndMarker()
    {
    }

    public RangeEndMarker(XmlNode node)
    {
        super (node);
    }

    public RangeEndMarker(XmlNode context, int relIndex)
    {
        super (context, relIndex);
    }

    /**
     * Returns null when the marker has no id attribute.
     */
    public final SimpleElement getId()
    {
        XmlAttribute att = node.getAttribute("id");
        return att != null ? new SimpleElement(att) : null;
    }
}
