/*
 * Wraps a background element, reading its color attribute as an AutoOrIntegerValue and a nested
 * child also named background as a BackgroundElement; each is null when missing.
 */
package unnamed;

public class PageBackground extends XmlElement
{
        public static final String[]    elementNames    =   { "background" };
    public static final Class<?>        elementClass    =   PageBackground.class;
        public PageBackground(XmlNode node)
    {
        context = null;
        this.node = node;
    }
    public final AutoOrIntegerValue getColor()
    {
        XmlNode buffer      =   node;
        XmlAttribute attr   =   buffer.getAttribute("color");
        return (attr != null? new AutoOrIntegerValue(attr): null);
    }
        public final BackgroundElement  getBackground()
    {
        // The nested child has the same name as the outer element but gets a different wrapper
        // class.
        XmlNode buffer      =   childByName("background");
        return (buffer != null? new BackgroundElement(buffer): null);
    }
}
