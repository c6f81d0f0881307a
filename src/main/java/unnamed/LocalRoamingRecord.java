/*
 * Local-side record of a roaming file, stored through DaoRecord. FileRecordManager pairs it with a
 * RoamingListRecord and sets visibility to hide whichever copy is older.
 */
package unnamed;

public final class LocalRoamingRecord extends DaoRecord {
    public String mediaPath;
    public String name;
    public String extra;
    public String fileId;

    public long size;
    /**
     * Read as seconds: FileItem multiplies it by 1000, and syncVisibility compares it with
     * getModifiedSeconds.
     */
    public long timestamp;
    public long folderFlag;

    public String parentKey;
    public String md5;

    public boolean previewable;
    public String path;
    public JsonWrapper resource;
    /**
     * 1 shows the record and 0 hides it from FileItem.fromCloudList. New records start visible.
     */
    public int visibility;

    public LocalRoamingRecord(String server, String userid, String parentKey, String name, long size, long timestamp, long folderFlag, String fileId, String mediaPath, String extra, String md5, boolean previewable, String path, JsonWrapper resource) {
        this.userid = userid;
        this.server = server;
        this.parentKey = parentKey;
        this.name = name;
        this.size = size;
        this.timestamp = timestamp;
        this.folderFlag = folderFlag;
        this.fileId = fileId;
        this.mediaPath = mediaPath;
        this.extra = extra;
        this.md5 = md5;
        this.previewable = previewable;
        this.path = path;
        this.resource = resource;
        this.visibility = 1;
    }
}
