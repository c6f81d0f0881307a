/*
 * Exposes the attributes of an rFonts node. The ascii, hAnsi, eastAsia and cs attributes are
 * returned as raw strings, the four theme attributes are mapped to ThemeFont enum constants, and
 * hint is mapped to a FontSlot constant. Every getter reads its attribute on each call and yields
 * null when it is absent. If a slot has both an explicit font name and a theme font, both are
 * reported and this class picks neither.
 */
package unnamed;

public class RFonts
     extends XmlElement
{
    public static final String elementNames[] = {"rFonts"};
    public static final Class<?> elementClass = RFonts.class;

    public RFonts(XmlNode e)
    {
        super(e);
    }

    public RFonts(XmlNode e, int index)
    {
        super(e, index);
    }

    /**
     * Wraps hint in a FontSlot and casts its getEnum result to FontSlotValue.
     */
    public final FontSlot.FontSlotValue getHint()
    {
        XmlAttribute a = node.getAttribute("hint");
        if (a != null)
            return (FontSlot.FontSlotValue)(new FontSlot(a)).getEnum();
        else
            return null;
    }

    public final String getAscii()
    {
        XmlAttribute a = node.getAttribute("ascii");
        if (a != null)
            return a.getValue();
        else
            return null;
    }

    public final String getHAnsi()
    {
        XmlAttribute a = node.getAttribute("hAnsi");
        if (a != null)
            return a.getValue();
        else
            return null;
    }

    /**
     * Returns the text of the cs attribute with no conversion.
     */
    public final String getCs()
    {
        XmlAttribute a = node.getAttribute("cs");
        if (a != null)
            return a.getValue();
        else
            return null;
    }

    public final ThemeFont.ThemeFontValue getAsciiTheme()
    {
        XmlAttribute a = node.getAttribute("asciiTheme");
        if (a == null)
            return null;
        else
            return (ThemeFont.ThemeFontValue)(new ThemeFont(a)).getEnum();
    }

    public final ThemeFont.ThemeFontValue getHAnsiTheme()
    {
        XmlAttribute a = node.getAttribute("hAnsiTheme");
        if (a == null)
            return null;
        else
            return (ThemeFont.ThemeFontValue)(new ThemeFont(a)).getEnum();
    }

    public final ThemeFont.ThemeFontValue getEastAsiaTheme()
    {
        XmlAttribute a = node.getAttribute("eastAsiaTheme");
        if (a == null)
            return null;
        else
            return (ThemeFont.ThemeFontValue)(new ThemeFont(a)).getEnum();
    }

    /**
     * Reads the attribute spelled cstheme, with a lower-case t, unlike asciiTheme and hAnsiTheme.
     */
    public final ThemeFont.ThemeFontValue getCstheme()
    {
        XmlAttribute a = node.getAttribute("cstheme");
        if (a == null)
            return null;
        else
            return (ThemeFont.ThemeFontValue)(new ThemeFont(a)).getEnum();
    }

    public final String getEastAsia()
    {
        XmlAttribute a = node.getAttribute("eastAsia");
        if (a != null)
            return a.getValue();
        else
            return null;
    }
}
