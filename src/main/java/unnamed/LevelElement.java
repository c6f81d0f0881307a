/*
 * Wraps an lvl node that defines one numbering level, exposing the ilvl, tplc and tentative
 * attributes plus typed getters for its child elements. A static block registers every child kind
 * under lvl-prefixed keys. LevelOverride also registers this class under lvlOverride-lvl and
 * builds it in getLvl, so the same level type serves plain levels and overrides. Each getter reads
 * the node on every call and returns null when its attribute or child is absent.
 */
package unnamed;

/**
 * LevelElement
 * List Numbering Level Definition
 * @subelement start
 * @subelement numFmt
 * @subelement lvlRestart
 * @subelement pStyle
 * @subelement isLgl
 * @subelement suff
 * @subelement lvlText
 * @subelement lvlPicBulletId
 * @subelement legacy
 * @subelement lvlJc
 * @subelement pPr
 * @subelement rPr
 */
public class LevelElement extends Element
{
    public static final Class<?> elementClass = LevelElement.class;
    private static final String[] elementNames = new String[]
    {
        "lvl"
    };

    static
    {
        // elementNames holds only lvl, so this loop runs once and produces keys such as lvl-start
        // and lvl-numFmt, all in the WordprocessingML main namespace.
        for (String name : elementNames)
        {
            // start, lvlRestart and lvlPicBulletId all map to the same IntegerSetting.TYPE class.
            XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", name + "-start", IntegerSetting.TYPE);
            XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", name + "-numFmt", NumberFormatElement.elementClass);
            XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", name + "-lvlRestart", IntegerSetting.TYPE);
            XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", name + "-pStyle", StyleIdentifier.elementClass);
            XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", name + "-isLgl", OnOff.elementClass);
            XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", name + "-suff", Suffix.elementClass);
            XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", name + "-lvlText", LevelText.elementClass);
            XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", name + "-lvlPicBulletId", IntegerSetting.TYPE);
            XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", name + "-legacy", LegacyLevel.elementClass);
            // lvlJc reuses Justification, whose elementNames list includes lvlJc.
            XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", name + "-lvlJc", Justification.elementClass);
            // pPr and rPr map to DefaultParagraphProperties.classRef and RunProperties3.TYPE,
            // fields named differently from the elementClass fields used elsewhere in this block.
            XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", name + "-pPr", DefaultParagraphProperties.classRef);
            XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", name + "-rPr", RunProperties3.TYPE);
        }
    }

    public LevelElement(XmlNode node)
    {
        this.context = null;
        this.node = node;
    }

    /**
     * Here ilvl is an attribute of lvl, wrapped as SimpleElement, whereas
     * NumberingPropertiesElement reads ilvl as a child element.
     */
    public final SimpleElement getIlvl()
    {
        XmlAttribute att = node.getAttribute("ilvl");
        return att == null ? null : new SimpleElement(att);
    }

    /**
     * tplc is parsed as an RsidValue, the same value type that Rsid.getVal returns.
     */
    public final RsidValue getTplc()
    {
        XmlAttribute att = node.getAttribute("tplc");
        return att == null ? null : new RsidValue(att);
    }

    public final OnOffValue getTentative()
    {
        XmlAttribute att = node.getAttribute("tentative");
        return att == null ? null : new OnOffValue(att);
    }

    public final IntegerSetting getStart()
    {
        // The local variable node hides the inherited node field inside this method, while the
        // field still refers to the lvl element itself.
        XmlNode node = childByName("start");
        return node != null ? new IntegerSetting(node) : null;
    }

    public final NumberFormatElement getNumFmt()
    {
        XmlNode node = childByName("numFmt");
        return node != null ? new NumberFormatElement(node) : null;
    }

    public final IntegerSetting getLvlRestart()
    {
        XmlNode node = childByName("lvlRestart");
        return node != null ? new IntegerSetting(node) : null;
    }

    public final StyleIdentifier getPStyle()
    {
        XmlNode node = childByName("pStyle");
        return node != null ? new StyleIdentifier(node) : null;
    }

    public final OnOff getIsLgl()
    {
        XmlNode node = childByName("isLgl");
        return node != null ? new OnOff(node) : null;
    }

    /**
     * The getter is named getSuffix although the child element it reads is suff.
     */
    public final Suffix getSuffix()
    {
        XmlNode node = childByName("suff");
        return node != null ? new Suffix(node) : null;
    }

    public final LevelText getLvlText()
    {
        XmlNode node = childByName("lvlText");
        return node != null ? new LevelText(node) : null;
    }

    /**
     * lvlJc is wrapped in the same Justification class that handles jc and style nodes.
     */
    public final Justification getLvlJc()
    {
        XmlNode node = childByName("lvlJc");
        return node != null ? new Justification(node) : null;
    }

    /**
     * Each child getter builds a new wrapper around the child node, so two calls return distinct
     * objects over the same XML.
     */
    public final DefaultParagraphProperties getPPr()
    {
        XmlNode node = childByName("pPr");
        return node != null ? new DefaultParagraphProperties(node) : null;
    }

    public final RunProperties3 getRPr()
    {
        XmlNode node = childByName("rPr");
        return node != null ? new RunProperties3(node) : null;
    }
}
