/*
 * Wraps a legacy XML node as an Element. The constructor stores the node and sets the inherited
 * context to null.
 */
package unnamed;

/**
 * LegacyLevel
 * Legacy List Numbering Information
 */
public class LegacyLevel extends Element
{
    public static final Class<?> elementClass = LegacyLevel.class;
    private static final String[] elementNames = new String[]
    {
        "legacy"
    };

    public LegacyLevel(XmlNode node)
    {
        this.context = null;
        this.node = node;
    }
}
