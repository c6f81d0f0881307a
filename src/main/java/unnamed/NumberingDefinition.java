/*
 * Wraps an abstractNum numbering definition and gives typed access to its abstractNumId attribute
 * and to its multiLevelType, tmpl, name, styleLink, numStyleLink and lvl children. The static
 * block registers a wrapper class for each child under a key made of the element name, a hyphen
 * and the child name. Getters for single children return null when the child is missing, and
 * getLvl returns all lvl children as an array.
 */
package unnamed;

public class NumberingDefinition extends XmlElement
{
    /**
     * classRef and elementClass hold the same class.
     */
    public static final Class<?> classRef = NumberingDefinition.class;
    public static final Class<?>             elementClass    = NumberingDefinition.class;
        private static final String[]    elementNames    =
        {
            "abstractNum"
        };
    static
    {
        // register the child element classes
        for (String name: elementNames)
        {
            // nsid and tmpl are both registered as Rsid, and name, styleLink and numStyleLink are
            // all registered as StyleIdentifier.
            XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", name + "-nsid", Rsid.elementClass);
            XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", name + "-multiLevelType", MultiLevelType.elementClass);
            XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", name + "-tmpl", Rsid.elementClass);
            XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", name + "-name", StyleIdentifier.elementClass);
            XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", name + "-styleLink", StyleIdentifier.elementClass);
            XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", name + "-numStyleLink", StyleIdentifier.elementClass);
            XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", name + "-lvl", LevelElement.elementClass);
        }
    }
    public NumberingDefinition(XmlNode node)
    {
        context = null;
        this.node = node;
    }
    /**
     * abstractNumId is an attribute of the node itself, not a child, so it is read with
     * getAttribute.
     */
    public final SimpleElement    getAbstractNumId()
    {
        XmlNode     attr    =    node;
        XmlAttribute buffer =    attr.getAttribute("abstractNumId");
        return (null == buffer)? null: new SimpleElement(buffer); 
    }
    public final MultiLevelType    getMultiLevelType()
    {
        XmlNode buffer = childByName("multiLevelType");
        return (buffer != null? new MultiLevelType(buffer): null);
    }
    public final Rsid    getTmpl()
    {
        XmlNode buffer = childByName("tmpl");
        return (buffer != null? new Rsid(buffer): null);
    }
    public final StyleIdentifier    getName()
    {
        XmlNode buffer = childByName("name");
        return (buffer != null? new StyleIdentifier(buffer): null);
    }
    public final StyleIdentifier    getNumStyleLink()
    {
        XmlNode buffer = childByName("numStyleLink");
        return (buffer != null? new StyleIdentifier(buffer): null);
    }
    public final StyleIdentifier    getStyleLink()
    {
        XmlNode buffer = childByName("styleLink");
        return (buffer != null? new StyleIdentifier(buffer): null);
    }
    /**
     * Wraps every lvl child in a new LevelElement. With no lvl children, the result is an empty array.
     */
    public final LevelElement[]    getLvl()
    {
        XmlNode         lvlList[]       = childrenByName("lvl");
        final int       size            = lvlList.length;
        // The array length follows the lvl count, so each index of the result matches the same
        // index in the array from childrenByName.
        LevelElement arr[]            = new LevelElement[size];
        for (int i = 0; i < size; ++i)
        {
            arr[i] = new LevelElement(lvlList[i]);
        }
        return arr;
    }
}
