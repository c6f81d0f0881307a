/*
 * A listed item extended with a user id and a sharer list, reusable as a parse buffer: copy
 * duplicates every field and each sharer, and reset clears both additions after the base reset.
 */
package unnamed;

import java.util.ArrayList;

public final class SharedFile extends CloudFileItem
{
    public String userid;
    public ArrayList<Sharer> sharers = new ArrayList<Sharer>();

    public final SharedFile copy()
    {
        SharedFile f = new SharedFile();
        f.parentId = parentId;
        f.name = name;
        f.fileId = fileId;
        f.owner = owner;
        f.size = size;
        f.contentHash = contentHash;
        f.version = version;
        f.modifiedTime = modifiedTime;

        f.userid = userid;

        for (Sharer sharer : sharers)
            f.sharers.add(sharer.copy());

        return f;
    }

    @Override
    public final CloudFileItem copyBasic()
    {
        // This way a caller of copyBasic still gets the sharers.
        return copy();
    }

    @Override
    public final void reset()
    {
        super.reset();
        userid = null;
        
        sharers.clear();
    }
}
