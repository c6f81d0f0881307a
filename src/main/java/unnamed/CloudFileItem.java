package unnamed;

import java.util.Date;

/**
 * One file or folder of a listing answer (see FileListParser). The parser fills one instance per
 * element, keeps a copy (copyBasic) and resets it for the next element.
 */
public class CloudFileItem {
    public String parentId;
    public String name;
    public String fileId;
    /** Whether the item is a file, a folder or deleted. */
    public CloudItemType owner;
    public long size;
    /** The SHA-1 of the content. */
    public String contentHash;
    public String version;
    public Date modifiedTime;

    /** A copy of this item, of the same class. */
    public CloudFileItem copyBasic() {
        CloudFileItem f = new CloudFileItem();
        f.parentId = parentId;
        f.name = name;
        f.fileId = fileId;
        f.owner = owner;
        f.size = size;
        f.contentHash = contentHash;
        f.version = version;
        f.modifiedTime = modifiedTime;
        return f;
    }

    /** Empties every value, for the next element to be parsed into this instance. */
    public void reset() {
        parentId = null;
        name = null;
        fileId = null;
        owner = null;
        size = 0;
        contentHash = null;
        version = null;
        modifiedTime = null;
    }
}
