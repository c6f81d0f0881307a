package unnamed;

/**
 * LevelOverride
 * Numbering Level Definition Override
 * @subelement startOverride
 * @subelement lvl
 */
public class LevelOverride extends Element
{
    public static final Class<?> elementClass = LevelOverride.class;
    private static final String[] elementNames = new String[]
    {
        "lvlOverride"
    };

    /**
     * Maps "startOverride" to IntegerSetting and "lvl" to LevelElement, so an override can carry a full
     * level definition.
     */
    static
    {
        for (String name : elementNames)
        {
            XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", name + "-startOverride", IntegerSetting.TYPE);
            XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", name + "-lvl", LevelElement.elementClass);
        }
    }
    public LevelOverride(XmlNode node)
    {
        this.context = null;
        this.node = node;
    }

    /**
     * The level index is read as an attribute here. NumberingPropertiesElement reads ilvl as a child
     * element instead.
     */
    public final SimpleElement getIlvl()
    {
        XmlAttribute att = node.getAttribute("ilvl");
        return att != null ? new SimpleElement(att) : null;
    }

    public final IntegerSetting getStartOverride()
    {
        XmlNode node = childByName("startOverride");
        return node != null ? new IntegerSetting(node) : null;
    }

    /**
     * Null when there is no "lvl" child; otherwise the result wraps that child, not this node.
     */
    public final LevelElement getLvl()
    {
        XmlNode node = childByName("lvl");
        return node != null ? new LevelElement(node) : null;
    }
}
