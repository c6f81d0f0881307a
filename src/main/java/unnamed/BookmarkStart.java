/*
 * Adds a reader for the name attribute to the column-range accessors inherited from TableRange,
 * and leaves node setup to the base constructor.
 */
package unnamed;

public class BookmarkStart extends TableRange
{
    private static final String[]    elementNames    = { "bookmarkStart" };
    public static final Class<?>            elementClass    = BookmarkStart.class;
    public BookmarkStart(XmlNode node)
    {
        super(node);
    }
    public final String        getName()
    {
        XmlAttribute attr   =   node.getAttribute("name");
        return (attr != null? attr.getValue(): null);
    }
}
