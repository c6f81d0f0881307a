/*
 * Stored roaming record holding the server's fields plus local state: conflictKey, forceUpdate and
 * visibility. It is built either field by field or from a RoamingRecord2. FileRecordManager finds
 * rows by fileId and compares modifiedMillis to decide when conflict keys move.
 */
package unnamed;

/**
 * Stored roaming record. conflictKey "-1" means no conflict; modifiedMillis is in milliseconds,
 * unlike LocalRoamingRecord.timestamp.
 */
public final class RoamingListRecord extends DaoRecord {
    public String mediaPath;
    public String name;
    public String extra;
    public String fileId;
    public String shareId;
    public String ownerName;
    public String sharePath;
    public long size;
    public long timestamp;
    public long folderFlag;
    public String parentKey;
    public String md5;
    public boolean previewable;
    public String path;
    public JsonWrapper resource;
    /**
     * saveRecord and updateRecord compare this value to decide whether a conflict key moves on.
     */
    public long modifiedMillis;
    /**
     * When saveRecord sets a key, it holds a millisecond time as text, e.g. "5000".
     */
    public String conflictKey;
    /**
     * Taken from the server's deleted flag. When true, saveRecord treats the record as changed
     * even without a newer time.
     */
    public boolean forceUpdate;
    /**
     * syncVisibility sets this, and FileItem.fromRecord skips records where it is 0.
     */
    public int visibility;

    public RoamingListRecord(String server, String userid, String fileId, String name, long size, long timestamp, String mediaPath, String extra, long folderFlag, String parentKey, String shareId, String ownerName, String sharePath, String md5, boolean previewable, String path, JsonWrapper resource, String conflictKey, boolean forceUpdate, long modifiedMillis) {
        this.conflictKey = "-1";
        this.userid = userid;
        this.server = server;
        this.fileId = fileId;
        this.name = name;
        this.size = size;
        this.timestamp = timestamp;
        this.mediaPath = mediaPath;
        this.extra = extra;
        this.folderFlag = folderFlag;
        this.parentKey = parentKey;
        this.shareId = shareId;
        this.ownerName = ownerName;
        this.sharePath = sharePath;
        this.md5 = md5;
        this.previewable = previewable;
        this.path = path;
        this.resource = resource;
        // The argument replaces the "-1" set above, so passing null here makes isConflictFree
        // return false.
        this.conflictKey = conflictKey;
        this.forceUpdate = forceUpdate;
        this.modifiedMillis = modifiedMillis;
        this.visibility = 1;
    }

    public RoamingListRecord(RoamingRecord2 record, String server) {
        this.conflictKey = "-1";
        this.userid = record.userid;
        this.server = server;
        this.fileId = record.fileId;
        this.name = record.name;
        this.size = record.size;
        this.timestamp = record.ctime;
        this.mediaPath = record.appType;
        this.extra = record.status;
        this.folderFlag = record.collectionTime;
        // The server's roamingId becomes the parent key, the same mapping FileItem and
        // FileRecordManager.updateRecord use.
        this.parentKey = record.roamingId;
        this.shareId = record.originalDeviceId;
        this.ownerName = record.originalDeviceName;
        this.sharePath = record.originalDeviceType;
        this.md5 = record.fileSrc;
        this.previewable = record.isTmp;
        this.path = record.path;
        this.resource = record.external;
        // Records built from the server start without a conflict key. saveRecord may assign one
        // later.
        this.conflictKey = "-1";
        this.forceUpdate = record.deleted;
        this.modifiedMillis = record.mtime;
        this.visibility = 1;
    }

    public final long getModifiedSeconds() {
        // Integer division truncates, so 1999 ms gives 1.
        return modifiedMillis / 1000L;
    }

    public final boolean isConflictFree() {
        // Calls equals on the literal, so a null key returns false instead of throwing.
        return "-1".equals(conflictKey);
    }
}
