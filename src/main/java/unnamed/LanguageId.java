/*
 * Wraps a lid XML node as an Element. The constructor stores the node and sets the inherited
 * context to null.
 */
package unnamed;

/**
 * LanguageId
 * Language Identifier
 */
public class LanguageId extends Element
{
    public static final Class<?> elementClass = LanguageId.class;
    private static final String[] elementNames = new String[]
    {
        "lid",
    };

    public LanguageId(XmlNode node)
    {
        this.context = null;
        this.node = node;
    }
}
