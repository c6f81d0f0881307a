/*
 * Wraps a footnotePr node. When the class is initialized, it registers the classes used for its
 * pos and numFmt children in the WordprocessingML namespace. Subclasses such as FootnotePr add
 * their own registrations on top.
 */
package unnamed;

public class BaseFootnotePr
    extends XmlElement
{
    private static final String elementNames[] = {"footnotePr"};
    public static final String className = BaseFootnotePr.class.getName();

    static {
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "footnotePr-pos", FootnotePos.elementClass);
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "footnotePr-numFmt", NumberFormatElement.elementClass);
    }

    public BaseFootnotePr(XmlNode e)
    {
        context = null;
        node = e;
    }
}
