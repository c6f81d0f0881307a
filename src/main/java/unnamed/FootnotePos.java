/*
 * Wraps a pos node under footnotePr; it keeps only the node reference and has no accessors.
 */
package unnamed;

public class FootnotePos
    extends XmlElement
{
    private static final String elementNames[] = {"pos"};
    public static final Class<?> elementClass = FootnotePos.class;

    public FootnotePos(XmlNode e)
    {
        context = null;
        node = e;
    }
}
