/*
 * Extends RangeEndMarker for a second list of marker names, inherits getId, and adds two checks on
 * the wrapped node's name. It has only the single-node constructor, which delegates to
 * RangeEndMarker.
 */
package unnamed;

/**
 * RangeStartMarker
 * @Superclass RangeEndMarker
 * Bookmark end, move range end and comment range markers
 */
public class RangeStartMarker extends RangeEndMarker
{
    public static final Class<?> elementClass = RangeStartMarker.class;
    private static final String[] elementNames = new String[]
    {
        "bookmarkEnd", "moveFromRangeEnd", "moveToRangeEnd", "commentRangeStart", "commentRangeEnd",
    };

    public RangeStartMarker(XmlNode node)
    {
        super(node);
    }

    /**
     * Compares the exact node name, so any other name, including commentRangeEnd, returns false;
     * isCommentRangeEnd works the same way for its own name.
     */
    public final boolean isCommentRangeStart()
    {
        return node.getName().equals("commentRangeStart");
    }

    public final boolean isCommentRangeEnd()
    {
        return node.getName().equals("commentRangeEnd");
    }
}
