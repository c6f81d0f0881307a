/*
 * Wraps an lvlText node and exposes its val attribute as a string.
 */
package unnamed;

/**
 * LevelText
 * List Number Text
 */
public class LevelText extends Element
{
    public static final Class<?> elementClass = LevelText.class;
    private static final String[] elementNames = new String[]
    {
        "lvlText",
    };

    public LevelText(XmlNode node)
    {
        this.context = null;
        this.node = node;
    }

    /**
     * Returns the raw val text with no parsing, or null when the attribute is absent.
     */
    public final String getVal()
    {
        XmlAttribute att = node.getAttribute("val");
        return att != null ? att.getValue() : null;
    }
}
