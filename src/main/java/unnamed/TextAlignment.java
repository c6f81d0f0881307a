/*
 * Reads the val attribute of a textAlignment node into a TextAlignmentKind, or null when val is
 * absent.
 */
package unnamed;

public class TextAlignment extends XmlElement
{
    public static final String[] childNames = new String[] { "textAlignment" };
    public static final Class<?> elementClass = TextAlignment.class;

    public TextAlignment(XmlNode node)
    {
        super(node);
    }

    /**
     * Passes nodeIndex to XmlElement unchanged; what the index selects is decided there.
     */
    public TextAlignment(XmlNode node, int nodeIndex)
    {
        super(node, nodeIndex);
    }

    public final TextAlignmentType.TextAlignmentKind getVal() {
        XmlNode node = this.node;
        XmlAttribute attribute = this.node.attributeByName("val");
        TextAlignmentType.TextAlignmentKind result;
        if (attribute == null) { result = null; }
        else
        {
            TextAlignmentType attribute2 = new TextAlignmentType(attribute);
            // The cast relies on TextAlignmentType.getEnum returning a TextAlignmentKind.
            result = (TextAlignmentType.TextAlignmentKind)attribute2.getEnum();
        }
        return result;
    }

}
