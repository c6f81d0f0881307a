/*
 * Holds one remote file's metadata as public fields. The short constructor forwards to the full
 * one, which copies each argument into its field, so callers read and write the fields directly.
 */
package unnamed;

/**
 * Describes one remote file for one user on one server.
 */
public final class RemoteFile extends DaoRecord {
    public long collectionTime;
    public long ctime;
    public String deviceId;
    public String fileName;
    public long fileSize;
    public String label;
    public long mtime;
    public long ownerTime;
    public String path;
    public String roamingId;
    public String status;
    public String token;
    public long updatedTime;
    
    /**
     * Short form: mtime, ownerTime, updatedTime and collectionTime are all 0, and path is null.
     */
    public RemoteFile(
            String server,
            String userid,
            String token,
            String label,
            String fileName,
            long fileSize,
            String status,
            long ctime,
            String deviceId,
            String roamingId) {
        // The four zeros and the null are positional: they fill mtime, ownerTime, updatedTime,
        // collectionTime and path in that order. Adding or reordering a parameter of the full form
        // means changing this call too.
        this(server, userid, token, label, fileName,
                fileSize, status, ctime, deviceId, roamingId,
                0L, 0L, 0L, 0L, null);
    }

    /**
     * Full form. The arguments are stored as given, with no checks.
     */
    public RemoteFile(
            String server,
            String userid,
            String token,
            String label,
            String fileName,
            long fileSize,
            String status,
            long ctime,
            String deviceId,
            String roamingId,
            long mtime,
            long ownerTime,
            long updatedTime,
            long collectionTime,
            String path) {
        // userid and server are not declared in this class, so they are inherited from DaoRecord.
        this.userid = userid;
        this.server = server;
        this.token = token;
        this.label = label;
        this.fileName = fileName;
        this.fileSize = fileSize;
        this.status = status;
        this.ctime = ctime;
        this.deviceId = deviceId;
        this.roamingId = roamingId;
        this.mtime = mtime;
        this.ownerTime = ownerTime;
        this.updatedTime = updatedTime;
        this.collectionTime = collectionTime;
        this.path = path;
    }
}
