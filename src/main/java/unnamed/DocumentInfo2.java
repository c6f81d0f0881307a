/*
 * Holds plain, mutable descriptive fields for one document, with no behavior of its own.
 */
package unnamed;

public final class DocumentInfo2 {
    public String description;
    public String id;
    public long modifiedTime;
    public String ownerName;
    public boolean pinned;
    public String path;
    public String title;
}
