/*
 * Holds what is known about one local file synced to a remote file: the local path and its MD5
 * key, the remote file and its parent folder, a version number, a modification time, and the
 * owning user and storage key.
 */
package unnamed;

public final class SyncRecord {
    public String filePathMd5 = "";
    public String filePath = "";
    public String netFile = "";
    public String netParent = "";
    public long lastModify = 0;
    public int fileVer = 0;
    public String username = "";
    public String storageKey = "";
    
    public SyncRecord() {
    }
    
    /**
     * Sets only the remote fields, so the local path, key, user and storage key stay empty
     * strings.
     */
    public SyncRecord(String netFile, String netParent, int nVer, long lastModify) {
        this.netFile = netFile;
        this.netParent = netParent;
        this.fileVer = nVer;
        this.lastModify = lastModify;
    }

    /**
     * Computes filePathMd5 from filePath, the value used as primary key in both tables.
     */
    public SyncRecord(String filePath, String netFile, String netParent, 
            int nVer, long lastModify, String username, String key) {
        this.filePathMd5 = PathUtil.md5(filePath);
        this.filePath = filePath;
        this.netFile = netFile;
        this.netParent = netParent;
        this.fileVer = nVer;
        this.lastModify = lastModify;
        this.username = username;
        this.storageKey = key;
    }
    
    /**
     * Takes the MD5 as given, as when reading it back from a row.
     */
    public SyncRecord(String filePathMd5, String filePath, String netFile, String netParent, 
            int nVer, long lastModify, String username, String key) {
        this.filePathMd5 = filePathMd5;
        this.filePath = filePath;
        this.netFile = netFile;
        this.netParent = netParent;
        this.fileVer = nVer;
        this.lastModify = lastModify;
        this.username = username;
        this.storageKey = key;
    }
    
    /** The record of a LiveSpace file downloaded to filePath, for account. */
    public SyncRecord(String filePath,
            cn.norvavio.moffice.documentmanager.storage.internal.kuaipan.model.RemoteFile remoteFile, Account account) {
        // Integer.parseInt throws NumberFormatException for a revision that is not a decimal
        // integer, and the time is stored as epoch milliseconds.
        this(filePath, remoteFile.fileId, remoteFile.parentId, Integer.parseInt(remoteFile.revision),
                remoteFile.modifiedTime.getTime(), account.user, account.key);
    }

    @Override
    public final String toString() {
        return "SyncRecord ["
                + "filePathMd5=" + filePathMd5 + ", "
                + "filePath=" + filePath + ", "
                + "netFile=" + netFile + ", "
                + "netParent=" + netParent + ", "
                + "lastModify=" + lastModify + ", "
                + "fileVer=" + fileVer + ", "
                + "username=" + username + ", "
                + "storageKey=" + storageKey + "]";
    }
}
