/*
 * Wraps an endnotePr node. Initializing the class registers NoteType for its endnote children
 * under the key endnotePr-endnote.
 */
package unnamed;

public class EndnotePr
     extends XmlElement
{
    private static final String elementNames[] = {"endnotePr"};
    public static final Class<?> elementClass = EndnotePr.class;

    static {
        XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "endnotePr-endnote", NoteType.elementClass);
    }

    public EndnotePr(XmlNode e)
    {
        context = null;
        node = e;
    }
}
