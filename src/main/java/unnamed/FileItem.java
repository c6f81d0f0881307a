/*
 * Read-only view of a file or folder entry, built from any of three record types whose fields it
 * copies under common names. fromRecord, fromRecordList and fromCloudList drop records whose
 * visibility is 0. FileRecordManager.syncVisibility sets that value on the older of two matching
 * entries, so each of these lists holds at most one copy of a file. modifiedMillis,
 * modifiedSeconds and folderFlag are not private, so FileRecordManager.FileComparator reads them
 * directly.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class FileItem {
    /**
     * Kept alongside modifiedMillis so sorting needs no division. Every constructor fills both
     * fields.
     */
    public long modifiedMillis;
    public long modifiedSeconds;
    long folderFlag;
    private String name;
    private String mediaPath;
    private String extra;
    private String fileId;
    private String userid;
    private long size;
    private long timestamp;
    private String parentKey;
    private String md5;
    private String path;
    private boolean previewable;
    private JsonWrapper resource;

    private FileItem(RoamingListRecord i) {
        this.userid = i.userid;
        this.parentKey = i.parentKey;
        this.name = i.name;
        this.size = i.size;
        this.timestamp = i.timestamp;
        this.mediaPath = i.mediaPath;
        this.extra = i.extra;
        this.folderFlag = i.folderFlag;
        this.md5 = i.md5;
        this.fileId = i.fileId;
        this.previewable = i.previewable;
        this.path = i.path;
        this.resource = i.resource;
        this.modifiedMillis = i.modifiedMillis;
        this.modifiedSeconds = i.getModifiedSeconds();
    }

    private FileItem(LocalRoamingRecord i) {
        this.userid = i.userid;
        this.fileId = i.fileId;
        this.parentKey = i.parentKey;
        this.name = i.name;
        this.size = i.size;
        this.timestamp = i.timestamp;
        this.mediaPath = i.mediaPath;
        this.extra = i.extra;
        this.folderFlag = i.folderFlag;
        this.md5 = i.md5;
        this.previewable = i.previewable;
        this.path = i.path;
        this.resource = i.resource;
        // The local record's timestamp is treated as seconds, so 1600 becomes 1600000 ms.
        this.modifiedMillis = i.timestamp * 1000;
        this.modifiedSeconds = i.timestamp;
    }

    /**
     * Same field mapping as RoamingListRecord(RoamingRecord2). No visibility check applies here.
     */
    public FileItem(RoamingRecord2 r) {
        this.userid = r.userid;
        this.name = r.name;
        this.size = r.size;
        this.timestamp = r.ctime;
        this.mediaPath = r.appType;
        this.extra = r.status;
        this.fileId = r.fileId;
        this.folderFlag = r.collectionTime;
        this.parentKey = r.roamingId;
        this.md5 = r.fileSrc;
        this.previewable = r.isTmp;
        this.path = r.path;
        this.resource = r.external;
        this.modifiedMillis = r.mtime;
        // Integer division, as in RoamingListRecord.getModifiedSeconds.
        this.modifiedSeconds = r.mtime / 1000;
    }

    public static FileItem fromRecord(RoamingListRecord item) {
        // Returns null for hidden records, so callers must handle null.
        return item.visibility == 0 ? null : new FileItem(item);
    }

    public static ArrayList<FileItem> fromRecordList(List<RoamingListRecord> items) {
        // Sized for the whole input, although hidden records can leave the result shorter.
        ArrayList<FileItem> infos = new ArrayList(items.size());
        for (RoamingListRecord item : items) {
            FileItem info = fromRecord(item);
            if (info != null) {
                infos.add(info);
            }
        }
        return infos;
    }

    public static ArrayList<FileItem> fromCloudList(List<LocalRoamingRecord> items) {
        ArrayList<FileItem> infos = new ArrayList(items.size());
        for (LocalRoamingRecord item : items) {
            // Applies the same visibility filter as fromRecord, here to local records.
            FileItem info = item.visibility == 0 ? null : new FileItem(item);
            if (info != null) {
                infos.add(info);
            }
        }
        return infos;
    }

    public final long getSize() {
        return this.size;
    }

    public final String getFileId() {
        return this.fileId;
    }

    public final String getName() {
        return this.name;
    }

    public final String getMd5() {
        return this.md5;
    }

    public final String getPath() {
        return this.path;
    }

    public final String getParentKey() {
        return this.parentKey;
    }

    public final boolean hasNoParent() {
        return SdkUtils.isEmpty(this.parentKey);
    }

    public final boolean hasParent() {
        return !SdkUtils.isEmpty(this.parentKey);
    }

    public final boolean hasUrlPath() {
        String p = this.path;
        return (p == null || p.trim().length() == 0 || p.indexOf("://") <= 0) ? false : true;
    }

    public final JsonWrapper getResource() {
        return this.resource;
    }

    public final String getMediaPath() {
        return this.mediaPath;
    }

    public final String getExtra() {
        return this.extra;
    }

    public final boolean isFolder() {
        // Any non-zero folderFlag counts as a folder. The RoamingRecord2 constructor fills this
        // field from collectionTime.
        return this.folderFlag != 0;
    }

    public final long getFolderFlag() {
        return this.folderFlag;
    }

    public final long getModifiedMillis() {
        return this.modifiedMillis;
    }

    public final long getModifiedSeconds() {
        return this.modifiedSeconds;
    }

    public final boolean isPreviewable() {
        return this.previewable;
    }
}
