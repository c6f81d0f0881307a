/*
 * Wraps a num node that links a numId attribute to an abstractNumId child and any number of
 * lvlOverride children. Its static block registers those two child kinds with XmlElementFactory.
 * getLvlOverrides wraps each lvlOverride node in a LevelOverride, which can in turn expose an
 * embedded LevelElement.
 */
package unnamed;

/**
 * NumberingInstance
 * Single Instance Of Numbering Definition
 */
public class NumberingInstance extends Element
{
    /**
     * classRef and elementClass both hold NumberingInstance.class.
     */
    public static final Class<?> classRef = NumberingInstance.class;
    public static final Class<?> elementClass = NumberingInstance.class;
    private static final String[] elementNames = new String[]
    {
        "num"
    };

    static
    {
        for (String name : elementNames)
        {
            XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", name + "-abstractNumId", IntegerSetting.TYPE);
            XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", name + "-lvlOverride", LevelOverride.elementClass);
        }
    }

    public NumberingInstance(XmlNode node)
    {
        this.context = null;
        this.node = node;
    }

    public final SimpleElement getNumId()
    {
        XmlAttribute att = node.getAttribute("numId");
        return att != null ? new SimpleElement(att) : null;
    }

    /**
     * abstractNumId is a child element read as IntegerSetting, while numId is an attribute of this
     * node.
     */
    public final IntegerSetting getAbstractNumId()
    {
        XmlNode node = childByName("abstractNumId");
        return node != null ? new IntegerSetting(node) : null;
    }

    /**
     * Wraps each node returned by childrenByName, keeping their order. For example, three
     * lvlOverride children give an array of length three, and an empty result gives an empty
     * array.
     */
    public final LevelOverride[] getLvlOverrides()
    {
        XmlNode[] nodes = childrenByName("lvlOverride");
        LevelOverride[] levelOverrides = new LevelOverride[nodes.length];
        for (int i = 0; i < levelOverrides.length; i++)
        {
            levelOverrides[i] = new LevelOverride(nodes[i]);
        }
        return levelOverrides;
    }
}
