/*
 * Wraps a revision element, such as an insertion, deletion, cell mark or move mark, and reads its
 * author and date attributes, returning null for an absent attribute.
 */
package unnamed;

public class RevisionMark extends RangeEndMarker {
    public RevisionMark() {
    }

    /**
     * Both node constructors defer to RangeEndMarker; the indexed form passes the index through
     * unchanged.
     */
    public RevisionMark(XmlNode node) {
        super(node);
    }

    public RevisionMark(XmlNode xmlNode, int xmlNodeIndex) {
        super(xmlNode, xmlNodeIndex);
    }

    private final static String[] elementNames = {"cellIns", "cellDel", "ins", "del", "moveFrom", "moveTo"};

    public static final Class<?> elementClass = RevisionMark.class;

    /**
     * Returns the raw author string, or null when the attribute is absent.
     */
    public final String getAuthor() {
        XmlNode node = this.node;
        XmlAttribute attr = this.node.getAttribute("author");
        if (((attr) != null)) return attr.getValue();
        return null;
    }

    /**
     * Returns null when date is absent; otherwise wraps the attribute in a DateValue.
     */
    public final DateValue getDate() {
        XmlNode node = this.node;
        XmlAttribute attr = this.node.getAttribute("date");
        if (((attr) != null)) {
            return new DateValue(attr);
        }
        return null;
    }
}
