/*
 * Wraps a numPr node and reads its ilvl and numId children as IntegerSetting, returning null for a
 * missing child. LevelElement and LevelOverride read ilvl as an attribute, but this class reads it
 * as a child element. Its static block registers both children under numPr-prefixed keys.
 */
package unnamed;

/**
 * NumberingPropertiesElement
 * Numbering Definition Instance Reference
 */
public final class NumberingPropertiesElement extends Element
{
    /**
     * Registers numPr-ilvl and numPr-numId, both mapping to IntegerSetting.TYPE.
     */
    static
    {
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "numPr-ilvl", IntegerSetting.TYPE);
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "numPr-numId", IntegerSetting.TYPE);
    }

    public static final Class<?> elementClass = NumberingPropertiesElement.class;
    private static final String[] elementNames = new String[]
    {
        "numPr"
    };

    public NumberingPropertiesElement(XmlNode node)
    {
        super(node);
    }

    /**
     * Passes the context node and the relative index straight to Element.
     */
    public NumberingPropertiesElement(XmlNode context, int relIndex)
    {
        super(context, relIndex);
    }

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
