/*
 * Wraps one font entry of a font table. getName reads the name attribute directly. Each other
 * getter looks up one named child element with childByName and wraps it in its own class,
 * returning null when that child is absent. Nothing is cached, so every call builds a fresh
 * wrapper from the node's current children.
 */
package unnamed;

public class Font
     extends XmlElement implements Cloneable
{
    private static final String elementNames[] = {"font"};
    public static final Class<?> elementClass = Font.class;

    public Font(XmlNode e)
    {
        context = null;
        node = e;
    }

    /**
     * altName comes back as a StyleIdentifier wrapper, not as a plain string.
     */
    public final StyleIdentifier getAltName()
    {
        XmlNode e = childByName("altName");
        if (e != null)
            return new StyleIdentifier(e);
        else
            return null;
    }

    public final Panose1 getPanose1()
    {
        XmlNode e = childByName("panose1");
        if (e != null)
            return new Panose1(e);
        else
            return null;
    }

    public final FontCharset getCharset()
    {
        XmlNode e = childByName("charset");
        if (e != null)
            return new FontCharset(e);
        else
            return null;
    }

    public final FontFamily getFamily()
    {
        XmlNode e = childByName("family");
        if (e != null)
            return new FontFamily(e);
        else
            return null;
    }

    /**
     * notTrueType is a child element wrapped in OnOff; how its setting is read is left to OnOff.
     */
    public final OnOff getNotTrueType()
    {
        XmlNode e = childByName("notTrueType");
        if (e != null)
            return new OnOff(e);
        else
            return null;
    }

    public final Pitch getPitch()
    {
        XmlNode o = node;
        XmlNode e = childByName("pitch");
        if (e != null)
            return new Pitch(e);
        else
            return null;
    }

    public final FontSig getSig()
    {
        XmlNode o = node;
        XmlNode e = childByName("sig");
        if (e != null)
            return new FontSig(e);
        else
            return null;
    }

    /**
     * Unlike the other getters, name is an attribute and is returned as its raw string value.
     */
    public final String getName()
    {
        XmlAttribute a = node.getAttribute("name");
        if (a != null)
            return a.getValue();
        else
            return null;
    }

}
