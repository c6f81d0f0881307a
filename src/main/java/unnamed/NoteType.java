/*
 * Holds a dataType, footnote or endnote node and has no accessors of its own.
 */
package unnamed;

public class NoteType
     extends XmlElement
{
    private static final String elementNames[] = {"dataType", "footnote", "endnote"};
    public static final Class<?> elementClass = NoteType.class;

    public NoteType(XmlNode e)
    {
        context = null;
        node = e;
    }
}
