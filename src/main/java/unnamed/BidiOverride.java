/*
 * Wraps a bdo element and reads its val attribute as a TextDirectionKind value, returning null
 * when val is missing.
 */
package unnamed;

public final class BidiOverride extends XmlElement
{
    private static final String[] elementNames = new String[] { "bdo" };
        
    public  BidiOverride(XmlNode node)
    {
        context = null;
        this.node = node;
    }
    public final TextDirectionKind.TextDirectionKindValue   getValue()
    {
        XmlNode buffer      =   node;
        XmlAttribute attr   =   buffer.getAttribute("val");
        // The cast relies on getEnum yielding a TextDirectionKindValue.
        return (attr != null? (TextDirectionKind.TextDirectionKindValue)new TextDirectionKind(attr).getEnum(): null);
    }
}
