package unnamed;

/**
 * Links a token to a fileId for one server and user.
 */
public final class FileRecord2 extends SyncRecord2 {
    public String token;
    public String fileId;
    
    public FileRecord2(String server, String userid, String token, String fileId) {
        this.userid = userid;
        this.server = server;
        this.token = token;
        this.fileId = fileId;
    }
}
