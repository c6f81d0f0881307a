/*
 * Wraps a fonts node. Its static block registers Font for font children, and getFonts returns
 * those children, through childrenAs, as a list of Font objects.
 */
package unnamed;

import java.util.List;

public class Fonts
        extends XmlElement
{
    private static final String elementNames[] = {"fonts"};
    public static final Class<?> elementClass = Fonts.class;

    static {
        XmlElementFactory.register(
            "http://schemas.openxmlformats.org/wordprocessingml/2006/main",
            "fonts-font",
            unnamed.Font.elementClass);
    }

    public Fonts(XmlNode e)
    {
        context = null;
        node = e;
    }

    public final List<unnamed.Font> getFonts()
    {
        return childrenAs("font", unnamed.Font.class);
    }
}
