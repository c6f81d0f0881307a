/*
 * Lists the ways a document can be opened and parses a mode name into one.
 */
package unnamed;

public enum OpenMode
{
    Normal,
    ReadOnly,
    ReadMode,
    SaveOnly;
    
    public static final OpenMode parse(String name)
    {
        OpenMode mode = Normal;
        // Matching ignores case; null, empty or unknown names give Normal, so parse never returns
        // null.
        if ((name != null) && (name.length() > 0))
        {
            if (name.equalsIgnoreCase("ReadOnly"))
            {
                mode = ReadOnly;
            }
            else if (name.equalsIgnoreCase("ReadMode"))
            {
                mode = ReadMode;
            }
            else if (name.equalsIgnoreCase("SaveOnly"))
            {
                mode = SaveOnly;
            }
        }
        return mode;
    }
}
