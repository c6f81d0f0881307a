package unnamed;

/**
 * NumberingProperties2
 * Numbering Definition Instance Reference
 */
public final class NumberingProperties2 extends Element
{
    /**
     * ilvl and numId are child elements here, both typed as IntegerSetting through these keys,
     * unlike the ilvl attribute of LevelOverride.
     */
    static
    {
        ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "numPr-ilvl", IntegerSetting.TYPE);
        ElementFactory2.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "numPr-numId", IntegerSetting.TYPE);
    }

    public static final Class<?> elementClass = NumberingProperties2.class;
    private static final String[] elementNames = new String[]
    {
        "numPr"
    };

    public NumberingProperties2(XmlNode node)
    {
        super(node);
    }

    public NumberingProperties2(XmlNode context, int relIndex)
    {
        super(context, relIndex);
    }

    /**
     * Null when no "ilvl" child exists; this wrapper supplies no default level.
     */
    public final IntegerSetting getIlvl()
    {
        XmlNode node = childByName("ilvl");
        return node != null ? new IntegerSetting(node) : null;
    }

    public final IntegerSetting getNumId()
    {
        XmlNode node = childByName("numId");
        return node != null ? new IntegerSetting(node) : null;
    }
}
