/*
 * Reads the val attribute of a textDirection node, the type registered for tcPr-textDirection,
 * into a TextDirectionKind, or null when val is absent.
 */
package unnamed;

public class TextDirectionElement extends XmlElement
{
    private static final String[] childNames = new String[] { "textDirection" };
    public static final Class<?> elementClass = TextDirectionElement.class;

    public TextDirectionElement(XmlNode node)
    {
        super(node);
    }

    /**
     * Hands nodeIndex straight to XmlElement's two-argument constructor, as TextAlignment does.
     */
    public TextDirectionElement(XmlNode node, int nodeIndex)
    {
        super(node, nodeIndex);
    }

    public final TextDirectionType.TextDirectionKind getVal() {
        XmlNode node = this.node;
        XmlAttribute attribute = this.node.attributeByName("val");
        TextDirectionType.TextDirectionKind result;
        if (attribute == null) { result = null; }
        else
        {
            TextDirectionType attribute2 = new TextDirectionType(attribute);
            // The cast requires getEnum to yield a TextDirectionKind.
            result = (TextDirectionType.TextDirectionKind)attribute2.getEnum();
        }
        return result;
    }

}
